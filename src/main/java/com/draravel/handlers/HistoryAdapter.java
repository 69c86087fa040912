/*
 * Adapts a list of history entries, made of header rows and connection rows, for a list view and
 * gives it a fast-scroll index keyed by date. The constructor builds that index by reparsing each
 * entry's header label or connection subtitle from a full-month date into a short-month form. It
 * records, in first-seen order, the first position that produced each distinct key. The three
 * section methods all read the resulting map and array. Each call to getView inflates a new row,
 * choosing the header or data layout and filling in fault counts and times.
 */
package com.draravel.handlers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.draravel.faultadvisor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

public class HistoryAdapter extends ArrayAdapter<ListEntry> implements SectionIndexer {

    int tempCount = 0;

    private Context context;
    private ArrayList<ListEntry> items;
    private LayoutInflater inflater;
    /**
     * Maps each upper-cased short date key to the position of the first entry that produced it;
     * insertion order keeps keys in list order.
     */
    private LinkedHashMap<String, Integer> alphaIndexer;
    /**
     * Holds the keys of alphaIndexer in the same order, so section index s maps back to a position
     * through alphaIndexer.
     */
    private String[] sections;

    public HistoryAdapter(Context context, ArrayList<ListEntry> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        alphaIndexer = new LinkedHashMap<>();
        // Runs after items is assigned, since the indexer reads it.
        initialiseIndexer();
    }

    @SuppressLint("DefaultLocale")
    private void initialiseIndexer() {
        int size = items.size();

        for (int i = 0; i < size; i++) {
            ListEntry connection = items.get(i);
            if (connection != null) {
                // The cast relies on isHeader matching the concrete type: a header is read as
                // HeaderListItem, anything else as ConnectionItem.
                String text = connection.isHeader() ? ((HeaderListItem) connection).getLabel() : ((ConnectionItem) connection).getSubtitle();
                // Text that fails to parse yields an empty string, so all such entries share one
                // empty-key section.
                String ch = getFormattedTimeStampForDataShown(text);
                ch = ch.toUpperCase();
                // Only the first occurrence is kept: if rows 3, 4 and 7 give the same key, it maps
                // to 3.
                if (!alphaIndexer.containsKey(ch))
                    alphaIndexer.put(ch, i);
            }
        }

        Set<String> keys = alphaIndexer.keySet();
        ArrayList<String> keyList = new ArrayList<String>(keys);

        // dynamic array creation based on the ArrayList size
        sections = new String[keyList.size()];

        keyList.toArray(sections);

    }

	/**
	 * Parses a full month name with day and year, then reformats it with the abbreviated month.
	 * Replacing " 0" drops a leading zero from the day, so "05" becomes "5". Any failure,
	 * including null input, prints the trace and returns an empty string.
	 */
	public String getFormattedTimeStampForDataShown(String timeStamp){
		String result = "";
		try {
			SimpleDateFormat curFormater = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
			Date dateObj = curFormater.parse(timeStamp);
			SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
			String newDateStr = postFormater.format(dateObj);
			newDateStr = newDateStr.replace(" 0", " ");
			result = newDateStr;
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
    @Override
    public int getPositionForSection(int section) {
        // A section index outside the sections array throws rather than being clamped.
        return alphaIndexer.get(sections[section]);
    }

    @Override
    public int getSectionForPosition(int position) {
        // last section whose first row is at or before the given position
        int section = 0;
        // Keys were inserted at rising positions, so the last match has the greatest start not
        // past the position: with starts 0, 4 and 9, position 6 gives section 1.
        for (int s = 0; s < sections.length; s++) {
            if (alphaIndexer.get(sections[s]) <= position) {
                section = s;
            }
        }

        return section;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {        
        // The recycled view is never reused; each row is inflated afresh, and a null entry returns
        // the passed-in view unchanged.
        ListEntry connectionEntry = items.get(position);
		
        if (connectionEntry != null) {
	        if (connectionEntry.isHeader()) {
	            HeaderListItem headerItem = (HeaderListItem) connectionEntry;
	            convertView = inflater.inflate(R.layout.historylist_item_section, null);
                // Header rows drop their click handlers and are not long-clickable.
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);
	            TextView sectionView = (TextView) convertView.findViewById(R.id.list_item_section_text);
				// The most recent header gets the dark blue background and black text, and its
				// label is prefixed with a bold string; other headers stay gray.
				if (headerItem.isMostRecent()){
					convertView.setBackgroundColor(context.getResources().getColor(R.color.HistoryMostRecent_DrakBlue));
					sectionView.setTextColor(Color.BLACK);
				} else{
					convertView.setBackgroundColor(Color.GRAY);
				}
				
				if (headerItem.isMostRecent()){
					 sectionView.setText(Html.fromHtml("<b>" + context.getResources().getString(R.string.str_history_mostrecent) +" </b>"
                             + headerItem.getLabel()));
	            }else{
	            	 sectionView.setText(headerItem.getLabel());
	            }
	            
	        } else {
	            ConnectionItem connectionItem = (ConnectionItem) connectionEntry;
	            convertView = inflater.inflate(R.layout.history_list_item_datarow,     null);
	            
	            TextView timeView = (TextView) convertView.findViewById(R.id.list_item_time);
	            TextView sectionView = (TextView) convertView.findViewById(R.id.list_item_section);
	            TextView activeText = (TextView) convertView.findViewById(R.id.active_text);
	            TextView inactivetext = (TextView) convertView.findViewById(R.id.inactive_text);
	            TextView inactivePercentageText = (TextView) convertView.findViewById(R.id.inactivetext_summary);
			    TextView activePercentageText = (TextView) convertView.findViewById(R.id.activetext_summary);

                // The default summaries are set first so that the zero-count checks below can
                // override them.
                inactivePercentageText.setText(R.string.str_equipsummary_inactivefaults_twolines);
                activePercentageText.setText(R.string.str_equipsummary_activefaults_twolines);

				// The inactive count shows getInactiveFaultsCount and the active count shows getActiveFaultsCount.
				inactivetext.setText(Integer.toString(connectionItem.getInactiveFaultsCount()).trim());
				activeText.setText(Integer.toString(connectionItem.getActiveFaultsCount()).trim());

                    // A zero count swaps in the "no faults" summary for that side and hides its
                    // number.
                    if (connectionItem.getActiveFaultsCount() == 0) {
                        activePercentageText.setText(R.string.str_equipsummary_noactivefaults_twolines);
                        activeText.setVisibility(View.INVISIBLE);
                    }

                    if (connectionItem.getInactiveFaultsCount() == 0) {
                        inactivePercentageText.setText(R.string.str_equipsummary_noinactivefaults_twolines);
                        inactivetext.setVisibility(View.INVISIBLE);
                    }

                    // When both counts are zero, the active slot shows a single "no faults" text
                    // and the inactive summary and count are hidden entirely.
                    if (connectionItem.getActiveFaultsCount() == 0 && connectionItem.getInactiveFaultsCount() == 0) {
                        activePercentageText.setText(R.string.str_equipsummary_nofaults_twolines);
                        activeText.setVisibility(View.INVISIBLE);
                        inactivePercentageText.setVisibility(View.INVISIBLE);
                        inactivetext.setVisibility(View.INVISIBLE);
                    }

	         
	            if (timeView != null) {
	            	// Only most recent rows get the transparent background and time colour; others
	            	// keep the layout defaults.
	            	if (connectionItem.isMostRecent()) { 
	            		convertView.setBackgroundColor(context.getResources().getColor(R.color.color_transparent));
	                	timeView.setTextColor(context.getResources().getColor(R.color.HistoryMostRecent_DrakBlue_ForTime));
	                }
	            	// The title goes into the time view and the subtitle into the section view.
	            	timeView.setText(connectionItem.getTitle());
	            }
	            
	             if (sectionView != null) {
	                    sectionView.setText(connectionItem.getSubtitle());
	             }
	            
	        }
        }
        return convertView;
    }

}
