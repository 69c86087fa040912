/*
 * Shows a history list of header rows and device rows, with a fast-scroll index built from the
 * date text of each entry. The constructor scans the list once. Each header label or device name
 * is reformatted as a short date, upper-cased and mapped to the first position where it occurs,
 * and the map's insertion order becomes the sections array. getView inflates a section row or a
 * data row depending on whether the entry is a header.
 */
package com.draravel.handlers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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

public class EquipHistorySummaryAdapter extends ArrayAdapter<ListEntry> implements SectionIndexer {
	
	private ArrayList <ListEntry> items;
	private LayoutInflater vi;
	
	private LinkedHashMap<String, Integer> alphaIndexer;
	private String[] sections;
	
	public EquipHistorySummaryAdapter(Context context, ArrayList<ListEntry> items) {
		super(context, 0, items);
		this.items = items;
		
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		alphaIndexer = new LinkedHashMap<String, Integer>();

		initialiseIndexer();
	}
	
	/**
	 * Only the constructor calls this, so later changes to the list do not rebuild the sections.
	 */
	@SuppressLint("DefaultLocale")
	private void initialiseIndexer()
	{
		int size = this.items.size();
		
		for (int x = 0; x < size; x++)
		{
			ListEntry entry = this.items.get(x);
			
			String sortTitle = "";
			if (entry != null) {
					if (entry.isHeader() == true)
					{
						 HeaderListItem section = (HeaderListItem)(entry);
						 sortTitle = getFormattedTimeStampForDataShown(section.getLabel());
					}
					else
					{
						// Any entry that is not a header is cast to DongleItem; any other subtype
						// would throw ClassCastException.
						DongleItem device = (DongleItem)(entry);
						sortTitle = getFormattedTimeStampForDataShown(device.getName());
					}
				 	
					// For example, the label "October 8, 2013" becomes "Oct 8, 2013" and then "OCT
					// 8, 2013". Entries whose text fails to parse all share the one empty key.
					sortTitle = sortTitle.toUpperCase();
					
					// remember the first position of each section title
					if (!alphaIndexer.containsKey(sortTitle))
						alphaIndexer.put(sortTitle, x);
			}
		}
		
		// LinkedHashMap keeps first-seen order, so the sections follow list order, not sorted
		// order.
		Set<String> sectionLetters = alphaIndexer.keySet();
    
		// create a list from the set
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

		sections = new String[sectionList.size()];

		sections = sectionList.toArray(sections);
		
	}

    /**
     * Parses a long English month date and returns it with an abbreviated month and no leading
     * zero on the day; on any parse failure it returns an empty string.
     */
    public String getFormattedTimeStampForDataShown (String timeStamp) {
        String dateAndTime = "";

        //=====================================================================================
        //==  Convert the long date to the abbreviated form...
        //=====================================================================================
        try {

        	SimpleDateFormat originalFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH); // October 28, 2013
        	
        	SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH); // Oct 28, 2013
            
        	Date date = originalFormat.parse(timeStamp);

        	dateAndTime = targetFormat.format(date);
        	
        	// "October 08, 2013" formats as "Oct 08, 2013", and this replace turns it into "Oct 8,
        	// 2013".
        	dateAndTime = dateAndTime.replace(" 0", " ");
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return dateAndTime;
    }

	@Override
	public int getPositionForSection(int position) {
		// Turns a section index back into its first list position; an index outside the sections
		// array throws.
		return alphaIndexer.get(sections[position]);
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		 View v = convertView;
		 
		 ListEntry listItem = items.get(position);
		 
		 if (listItem != null)
		 {
		 
			 // Headers get a gray section row that cannot be clicked; other entries get a data row
			 // with name, equipment id and fault counts.
			 if (listItem.isHeader() == true)
			 {
				 HeaderListItem section = (HeaderListItem)(listItem);
				 
				 v = vi.inflate(R.layout.historylist_item_section, null);
			
				 v.setOnClickListener(null);
				 v.setOnLongClickListener(null);
				 v.setLongClickable(false);
		
				 final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
				 
				 v.setBackgroundColor( Color.GRAY );
				 
				 sectionView.setText(section.getLabel());
		
			 }
			 else
			 {
				 DongleItem device = (DongleItem)listItem;
				 
				 v = vi.inflate(R.layout.history_list_item_datarow, null);
        		 
				 final TextView deviceNameView = (TextView) v.findViewById(R.id.list_item_section);
				 final TextView equipmentIdView = (TextView) v.findViewById(R.id.list_item_equipID);
				 
				 TextView activeTextView = (TextView) v.findViewById(R.id.active_text);
				 
				 TextView inactiveTextView = (TextView) v.findViewById(R.id.inactive_text);
				 
				 // Appending "" passes the counts as text, since setText with a bare int would
				 // treat it as a resource id.
				 activeTextView.setText(device.getActiveFaultsCount()+"");
				 inactiveTextView.setText(device.getInactiveFaultsCount()+"");
				 
				 if(deviceNameView != null)
				 {
					 deviceNameView.setText(device.getName());
					 equipmentIdView.setText(Integer.toString(device.getEquipmentId()));
				 }
				 
			 }
			 
		 }
		 
		 return v;
	}


}
