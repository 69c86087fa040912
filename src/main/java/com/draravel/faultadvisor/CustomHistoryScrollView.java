/*
 * A FrameLayout that draws a draggable fast-scroll thumb over its ListView child and scrolls the
 * list from it. When a ListView child is added, the layout registers itself as that list's scroll
 * listener. Each list scroll moves the thumb in proportion to the list, shows it, and schedules
 * the fader runnable to hide it. A press on the thumb starts a drag, and each move turns the thumb
 * position into a fraction that scrollTo maps onto list positions. That mapping uses the
 * SectionIndexer sections gathered by getSections, or a plain proportional mapping when there are
 * fewer than two sections. While dragging, draw also paints a label bitmap holding the current
 * section text.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class CustomHistoryScrollView extends FrameLayout implements
		ViewGroup.OnHierarchyChangeListener, AbsListView.OnScrollListener{
	
	/**
	 * Full opacity; draw also divides by it to turn the fade alpha into a slide-out width.
	 */
	private static final int ALPHA_MAX = 255;
	private static final long FADE_DURATION = 200;	
	private Drawable mCurrentThumb;
	private boolean mThumbVisible;
	/**
	 * Thumb width comes from the overlayScrollThumbWidth attribute, and height from the drawable's
	 * intrinsic height, both in pixels.
	 */
	int mThumbW;
	int mThumbH;
	/**
	 * Top of the thumb in this view's coordinates; onScroll sets it while idle and ACTION_MOVE
	 * sets it while dragging.
	 */
	int mThumbY;
	private boolean mDrawOverlay;
	private ListView listView;
	private boolean mDragging;    
	/**
	 * Header count of a HeaderViewListAdapter, added to every selection so positions from the
	 * wrapped adapter land past the headers.
	 */
	private int mListOffset;
	/**
	 * scrollTo clears this and onScroll sets it, so ACTION_MOVE scrolls the list at most once per
	 * scroll callback.
	 */
	private boolean mScrollCompleted;
	/**
	 * First visible position from the last onScroll; when it is unchanged, onScroll returns before
	 * resetting the fade.
	 */
	private int mVisibleItem;
	private Paint mPaint;
	private float mOverlayTextSize;
	private int mOverlayWidth;
	private int mOverlayHeight;	
	/**
	 * Label rectangle; onSizeChanged sets left, right and bottom, and draw sets top to 0 because
	 * the canvas is already translated to the thumb.
	 */
	private RectF mOverlayPos;
	private String mSectionText;
	private TextView scrollText;
	private ScrollThumbFader mScrollFade;
	/**
	 * Set when the thumb bounds no longer match its full size (new drawable or fade shrink), so
	 * the next onScroll restores them once.
	 */
	private boolean mChangedBounds;
	private BaseAdapter listAdapter;
	private Object[] listViewSections;
	private int mOverlayScrollThumbWidth;
	private Context context = null;
	private Adapter adapter;
	private Handler mHandler = new Handler();
	private Bitmap backgroundIcon = null;
	private Rect backgroundIconSource = new Rect();
	
	/**
	 * Scales by screen density and truncates, e.g. 20 dip at density 1.5 gives 30 px.
	 */
	public int dipToPixels(int dip){
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dip * scale);
	}
	
	/**
	 * Unlike the other constructors, this one does not call initialize, so the thumb, paint, fader
	 * and label fields are not created here.
	 */
	public CustomHistoryScrollView(Context context) {
		super(context);
		this.context = context;
	}
	
	public CustomHistoryScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize(context, attrs);
	}
	
	public CustomHistoryScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize(context, attrs);	
	}

	/**
	 * Stores the adapter for later refreshes, unwraps a header adapter, and caches sections only
	 * when the wrapped adapter is a SectionIndexer; that indexer must also be a BaseAdapter for
	 * the cast to succeed.
	 */
	public void getSections(Adapter adapt) {		
		adapter = adapt;
		Adapter wrapped = adapter;
		
		if (wrapped instanceof HeaderViewListAdapter) {
			mListOffset = ((HeaderViewListAdapter)wrapped).getHeadersCount(); 
			wrapped = ((HeaderViewListAdapter)wrapped).getWrappedAdapter();
		}
		if (wrapped instanceof SectionIndexer) {
			listAdapter = (BaseAdapter) wrapped;
			listViewSections = ((SectionIndexer) listAdapter).getSections();
		}
	}
	
	/**
	 * Feeds the list a synthetic ACTION_CANCEL so a running fling stops before the drag takes over
	 * the position; the obtained event is recycled afterwards.
	 */
	private void cancelFling() {
		// Cancel the list fling
		MotionEvent cancelFling = MotionEvent.obtain(0, 0,
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.onTouchEvent(cancelFling);
        cancelFling.recycle();
	}


	final void removeThumb() {
		mThumbVisible = false;
		invalidate();
	}
		

	/**
	 * Maps a fraction of the track to a list row. Example: 4 sections starting at rows 0, 10, 20,
	 * 30, 40 rows, and position 0.6 give section 2 and rows 20 to 30. That yields progress 0.1
	 * over a span of 0.25 sections, so the offset is 10*0.1/0.25 = 4 and the selected row is 24.
	 */
	private void scrollTo(float position) {
		int count = listView.getCount();
		mScrollCompleted = false;
		final Object[] sections = listViewSections;
		int sectionIndex;
		
		if (sections != null && sections.length > 1) {		
			final int nSections = sections.length;
			// Truncates; a position of 1.0 gives nSections and is clamped to the last section.
			int section = (int) (position * nSections);
			
			if (section >= nSections) {
		     	section = nSections - 1;
			}	
			sectionIndex = section;
		
			final SectionIndexer baseAdapter = (SectionIndexer) listAdapter;
			int index = baseAdapter.getPositionForSection(section);	
			// The last section runs to the end of the list.
			int nextIndex = count;
			int prevIndex = index;
			int nextSection = section + 1;
		
			if (section < nSections - 1) {
				nextIndex = baseAdapter.getPositionForSection(section + 1);						
			}				
			// If the next section starts at the same row, this one is empty, so the loop walks
			// back to the nearest earlier section with a different start. That section supplies
			// both the label and the lower row bound.
			if (nextIndex == index) { // Same position, find previous section
				while (section > 0) {
					section--;
					prevIndex = baseAdapter.getPositionForSection(section);
					if (prevIndex != index) {
						sectionIndex = section;							
						break;
					}	
				}
			}
			int nextNextSection = nextSection + 1;	
			
			// Following sections that share nextIndex are also empty, so the span is widened over
			// them to keep the mapping continuous.
			while ((nextNextSection < nSections) && 
				(baseAdapter.getPositionForSection(nextNextSection) == nextIndex)) {
				nextNextSection++;
				nextSection++;
			}
		
			float sectionFraction = (float) sectionIndex / nSections;
			float sectionProgressFraction = position - sectionFraction;
			float sectionVisibleFraction = (float) nextSection / nSections - sectionFraction;    										
			// The progress inside the section's share of the track is spread linearly over the
			// rows between prevIndex and nextIndex.
			int section_offset = (int) ((nextIndex - prevIndex) * sectionProgressFraction / sectionVisibleFraction);
			int real_section_index = prevIndex + section_offset;	
			if (real_section_index > count - 1) {
				real_section_index = count - 1;
			}	            			
			
			listView.setSelectionFromTop(real_section_index + mListOffset, 0);
		} 
		else {
			// With no sections or only one, the list maps directly, e.g. 50 rows at 0.5 selects
			// row 25, and no label is shown.
			int totalItemsCount = count;	
			int item_to_scrollto = (int) (totalItemsCount * position);
			listView.setSelectionFromTop(item_to_scrollto + mListOffset, 0);
			sectionIndex = -1; 	
		}	
		if (sectionIndex >= 0) {
			String text = sections[sectionIndex].toString();
			mSectionText = text;				
			// A section titled by a single space suppresses the label bubble.
			if (text.length() == 1 && text.charAt(0) == ' ') {
				mDrawOverlay = false;
			}
			else {	
				if ((sectionIndex < sections.length) ) {
					boolean showing = mDrawOverlay;
					if (!showing) {
						mDrawOverlay = true;
					}
				}
				else {
					mDrawOverlay = false;
				}
			}
		} else {
			mDrawOverlay = false;
		}
	}
	
	/**
	 * The width comes from the attribute, not the drawable; bounds are applied later by onScroll
	 * or onSizeChanged.
	 */
	private void useThumbDrawable(Drawable drawable) {
		mCurrentThumb = drawable;
		mThumbW = mOverlayScrollThumbWidth ; 
	    mThumbH = mCurrentThumb.getIntrinsicHeight();		
		mChangedBounds = true;
	}

	@Override
	public void draw(Canvas canvas) {
		// Children draw first so the thumb and label sit on top of the list.
		super.draw(canvas);	
		if (mThumbVisible) {
			int y = mThumbY;
			final int viewWidth = getWidth();
		
			ScrollThumbFader fader = mScrollFade;
			int alpha = -1;												
			// While fading, the thumb slides out to the right, and once alpha drops below 127 its
			// opacity becomes twice the alpha. For example, a 40 px thumb at alpha 128 shows 20
			// px.
			if (fader.fading) {
				alpha = fader.getFadeAlpha();
				if (alpha < ALPHA_MAX / 2) {
					mCurrentThumb.setAlpha(alpha * 2);
				}
				int left = viewWidth - (mThumbW * alpha) / ALPHA_MAX;
				mCurrentThumb.setBounds(left, 0, viewWidth, mThumbH);
				mChangedBounds = true;
			}
			
			// The thumb bounds start at y 0, so the canvas is shifted to mThumbY and then shifted
			// back.
			canvas.translate(0, y);		
			mCurrentThumb.draw(canvas);
			canvas.translate(0, -y);
		
			if (mDragging && mDrawOverlay) {
				canvas.translate(0, y);
				Paint paint = mPaint;
				float descent = paint.descent();
				
				final RectF rect = mOverlayPos;
				rect.top = 0;
				// The label bitmap is stretched into mOverlayPos, and the centered text is drawn
				// 20 dip left of the bubble's middle.
				canvas.drawBitmap(backgroundIcon, backgroundIconSource, rect, paint);
				paint.setColor(Color.WHITE);
				String sectionText = mSectionText;
				canvas.drawText(sectionText, (int)(rect.left + rect.right) / 2 - dipToPixels(20),
						(int)(rect.top + rect.bottom) / 2 + descent , paint);
				canvas.translate(0, -y);	
			}
			else if (alpha == 0) {
				// The fade has finished, so fading stops and the thumb is hidden.
				fader.fading = false;
				removeThumb();
			}
			else {
				// Every other case, including no fade (alpha -1), requests a redraw of the thumb
				// strip, so draw keeps running while the thumb is visible.
				invalidate(viewWidth - mThumbW, y, viewWidth, y + mThumbH);
			}
		}
	}
	
	/**
	 * Reads pixel dimensions (0 when absent), loads the thumb and label bitmap, and sets up a
	 * centered white text paint. setWillNotDraw(false) makes the framework call this ViewGroup's
	 * draw rather than skipping straight to its children.
	 */
	public void initialize(Context context, AttributeSet attrs) {
		this.context = context;
		if (attrs != null) {					
			TypedArray attributes = this.context.obtainStyledAttributes(attrs,
					R.styleable.CustomFastScrollView);
			// Indices into the CustomFastScrollView styleable: width, height, text size, thumb width
			mOverlayHeight = attributes.getDimensionPixelSize(R.styleable.CustomFastScrollView_overlayHeight, 0);
			mOverlayWidth = attributes.getDimensionPixelSize(R.styleable.CustomFastScrollView_overlayWidth, 0);    	
			mOverlayTextSize = attributes.getDimensionPixelSize(R.styleable.CustomFastScrollView_overlayTextSize, 0);
			mOverlayScrollThumbWidth = attributes.getDimensionPixelSize(R.styleable.CustomFastScrollView_overlayScrollThumbWidth, 0);    	
			attributes.recycle();
		}	
		
		useThumbDrawable(this.context.getResources().getDrawable(
         				R.drawable.scrollbar_handle_accelerated_anim2));
		mScrollCompleted = true;
		setWillNotDraw(false);
		// The listener is registered here, before inflation adds children, so a ListView child is
		// hooked up as soon as it is added.
		setOnHierarchyChangeListener(this);	
		mOverlayPos = new RectF();
		mScrollFade = new ScrollThumbFader(this);
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(mOverlayTextSize);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		backgroundIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.fastscroll_label_right_holo_dark);
		backgroundIconSource.top = 0;
		backgroundIconSource.left = 0;
		backgroundIconSource.right = backgroundIcon.getWidth();
		backgroundIconSource.bottom = backgroundIcon.getHeight();
	}
	
	/**
	 * Re-reads sections from the stored adapter; with a null adapter neither instanceof check
	 * matches, so nothing changes.
	 */
	public void listItemsChanged(){
		getSections(adapter);
	}
	
	@Override
	public void onChildViewAdded(View parent, View child) {
		if (child instanceof ListView) {
			listView = (ListView) child;			
			listView.setOnScrollListener(this);
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		// Dropping the list also drops its cached adapter and sections.
		if (child == listView) {
			listView = null;
			listAdapter = null;
			listViewSections = null;
		} else if (child == scrollText) {
			scrollText = null;
		}
	}

	/**
	 * Claims an ACTION_DOWN on the visible thumb so the list never sees it; the rest of the
	 * gesture then goes to onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Grab the touch when it lands on the visible thumb
		if (mThumbVisible && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() > getWidth() - mThumbW
				&& ev.getY() >= mThumbY && ev.getY() <= mThumbY + mThumbH) {
			mDragging = true;
			return true;
		}
		return false;
	}
		
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Places the thumb proportionally. For example, height 1000, thumb 100, 100 rows with 10
		// visible, and first row 45 give 900*45/90 = 450. The guard skips lists that fit entirely,
		// avoiding a zero divisor, and skips drags, where the finger sets the position.
		if ((totalItemCount - visibleItemCount) > 0 && !mDragging) {
			mThumbY = ((getHeight() - mThumbH) * firstVisibleItem) / (totalItemCount - visibleItemCount);
			if (mChangedBounds) {
				final int viewWidth = getWidth();
				mCurrentThumb.setBounds(viewWidth - mThumbW, 0, viewWidth, mThumbH);
				mChangedBounds = false;
			}
		}	
		mScrollCompleted = true;
		if (firstVisibleItem == mVisibleItem) {
			return;
		}
		mVisibleItem = firstVisibleItem;
		// Restores full opacity if the thumb was hidden or mid-fade.
		if (!mThumbVisible || mScrollFade.fading) {
			mThumbVisible = true;
			mCurrentThumb.setAlpha(ALPHA_MAX);
		}
		// Restarts the 1.5 s hide timer; during a drag no timer is posted, and ACTION_UP schedules
		// one instead.
		mHandler.removeCallbacks(mScrollFade);
		mScrollFade.fading = false;
		if (mDragging == false)
			mHandler.postDelayed(mScrollFade, 1500);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.i("onSizeChanged ", "mOverlayWidth : "+mOverlayWidth+" mOverlayHeight : "+mOverlayHeight);
		
		super.onSizeChanged(w, h, oldw, oldh);
		if (mCurrentThumb != null) {
			// Pins the thumb to the right edge at its full size.
			mCurrentThumb.setBounds(w - mThumbW, 0, w, mThumbH);		
		}		
		Rect displayFrame = new Rect();
		getWindowVisibleDisplayFrame(displayFrame);
		int otherXoffset = 0;
		// When the visible frame is wider than tall, the label moves 210 dip to the right; it
		// spans 60 to 280 dip, with its height taken from the bitmap.
		if (displayFrame.right > displayFrame.bottom) {
			otherXoffset = dipToPixels(210);
		}
		RectF rect = mOverlayPos;
		rect.right = otherXoffset + dipToPixels(280);
		rect.left = otherXoffset + dipToPixels(60);
		rect.bottom = backgroundIconSource.bottom;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		int action = me.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (me.getX() > getWidth() - mThumbW 
					&& me.getY() >= mThumbY && me.getY() <= mThumbY + mThumbH ) {
				mDragging = true;				
				// Sections are loaded lazily on the first drag if none were cached yet.
				if (listAdapter == null && listView != null) {
					getSections(adapter);
				}                
				cancelFling();
				return true;
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (mDragging) {
				mDragging = false;		
				final Handler handler = mHandler;
				handler.removeCallbacks(mScrollFade);
				// Ending a drag hides the thumb after 1 s instead of the 1.5 s used after
				// scrolling.
				handler.postDelayed(mScrollFade, 1000);
				return true;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (mDragging) {	
				final int viewHeight = getHeight();
				mThumbY = (int)me.getY() - mThumbH  + 10; 
				// The thumb is clamped to the range 0 to height minus thumb height, and that range
				// maps to 0..1; height 1000 with a 100 px thumb at y 450 gives 0.5.
				if (mThumbY < 0)
					mThumbY = 0;
				else if (mThumbY + mThumbH > viewHeight)
					mThumbY = viewHeight - mThumbH;
				// Only scroll once the previous scrollTo has completed
				if (mScrollCompleted) {
					scrollTo((float) mThumbY / (viewHeight - mThumbH));
				}			
				return true;
			}
		}
		// Touches away from the thumb get the FrameLayout's default handling.
		return super.onTouchEvent(me);
	} 
}
