/*
 * Shows one device's faults as rows in a table. onViewCreated calls populateFaultTable, which
 * reads the DeviceDataModel under "equipmentDeviceData" from the host activity's intent. For each
 * fault it inflates a row with the SPN, names, FMI, status and occurrence count, followed by a
 * divider, and it adds a note row after the last fault. With no faults it adds an all-clear row
 * unless both fault counts are -1, and a missing model leaves the table empty.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.draravel.models.DeviceDataModel;
import com.draravel.models.FaultsDataModel;

import java.util.ArrayList;

/**
 * The fragment class that shows the list of faults.
 */
public class DiagnosticsFragment extends Fragment {

    /**
     * Returns a new instance of this fragment.
     * 
     * @return the diagnostics fragment
     */
    public static DiagnosticsFragment newInstance() {
        // Takes no arguments; the data comes from the host activity's intent, not from fragment
        // arguments.
        return new DiagnosticsFragment();
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.engine_diagtab, container, false);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        setUserVisibleHint(true);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The table is filled here, after inflation, because populateFaultTable looks up the table
        // inside this view.
        populateFaultTable(view);
    }

    
    
    @SuppressLint("InflateParams")
    private void populateFaultTable(View view) {
        // Rows are inflated with a null parent and then added to the table one by one.
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        TableLayout faultTable = (TableLayout) view
                .findViewById(R.id.engine_DiagTableData);

        DeviceDataModel deviceModel = null;
        // getExtras returns null when the intent has no extras, hence the check. A missing key
        // also leaves deviceModel null, and then nothing is added.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            deviceModel = extras.getParcelable("equipmentDeviceData");
        }
        if (deviceModel != null) {

            // The list is used without a null check, so getFaults has to return a list, which may
            // be empty.
            ArrayList<FaultsDataModel> fltList = deviceModel.getFaults();

            if (fltList.size() > 0) {
                
                for (int i = 0; i < fltList.size(); i++) {
                    FaultsDataModel fltData = fltList.get(i);
                    LinearLayout fltLayoutInstance = (LinearLayout) inflater
                            .inflate(R.layout.engine_diagrow, null);
                    RelativeLayout mainthumbview = (RelativeLayout) fltLayoutInstance
                            .findViewById(R.id.mainthumb_view);
                    TextView tvNumber = (TextView) fltLayoutInstance
                            .findViewById(R.id.mainthumb_number);
                    TextView tvLog = (TextView) fltLayoutInstance
                            .findViewById(R.id.mainthumb_desc);
                    TextView tvCode = (TextView) fltLayoutInstance
                            .findViewById(R.id.childthumb_desc);
                    TextView tvCount = (TextView) fltLayoutInstance
                            .findViewById(R.id.currentfaultsNumber);
                    TextView tvStatus = (TextView) fltLayoutInstance
                            .findViewById(R.id.currentfaultStatus);
                     // A TextView that scrolls as a marquee does so only while it is selected, so
                     // the number and count views are selected here.
                     tvNumber.setSelected(true);
                     tvCount.setSingleLine();
                     tvCount.setSelected(true);

                    // The left badge shows the SPN, and the count field shows the occurrence
                    // count.
                    tvNumber.setText(Integer.toString(fltData.getSpn()));
                    tvLog.setText(fltData.getSpnName());
                    // For example, FMI name "111" with FMI 3 renders as "111 (FMI 3)", with
                    // the bracketed part in grey.
                    tvCode.setText(Html.fromHtml(fltData.getFmiName()+"<font color='grey'> (FMI "+ Integer.toString(fltData.getFmi())+")</font>"));
                    // Only a status equal to "active", in any case, gets active styling. Every
                    // other value, including unknown ones, is shown as inactive.
                    if (fltData.getStatus().equalsIgnoreCase("active")) {
                        // Active faults get red status text, a dark blue badge and a white SPN.
                        tvStatus.setTextColor(Color.rgb(211,51,51));
                        tvStatus.setText(R.string.str_active);
                        mainthumbview.setBackgroundResource(R.color.color_darkblue);
                        tvNumber.setTextColor(getResources().getColor(R.color.color_white));
                    } else {
                        // Inactive faults get amber status text, a dimmed badge and a dark blue
                        // SPN.
                        tvStatus.setTextColor(Color.rgb(255,191,0));
                        tvStatus.setText(R.string.str_inactive);
                        mainthumbview.setBackgroundResource(R.color.color_darkbluedisabled);
                        tvNumber.setTextColor(getResources().getColor(R.color.color_darkblue));
                    }
                    tvCount.setText(Integer.toString(fltData.getOccurrenceCount()));
                    faultTable.addView(fltLayoutInstance);

                    // One-pixel divider between fault rows
                    View divider = new View(getActivity());
                    divider.setBackgroundColor(getResources().getColor(
                            R.color.color_whiteshade));
                    divider.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));

                    faultTable.addView(divider);
                }

                // Added once, after the last fault row. It reuses the no-faults row layout with
                // its message replaced by the limitation text, and its image is left as the layout
                // sets it.
                LinearLayout fltInfoLayoutInstance = (LinearLayout) inflater
                        .inflate(R.layout.nofaultsdatarow, null);
                TextView tvLog = (TextView) fltInfoLayoutInstance
                        .findViewById(R.id.noFaultsMessage);
                tvLog.setText(R.string.faults_limitation_text);
                faultTable.addView(fltInfoLayoutInstance);

            } else {
                // With an empty fault list, the two counts decide what is shown. For example,
                // counts 0 and -1 still show the all-clear row, while -1 and -1 leave the table
                // empty.
                int activeFaultCount = deviceModel.getActiveFaultsCount();
                int inactiveFaultCount = deviceModel.getInactiveFaultsCount();
                if (!(activeFaultCount == -1 && inactiveFaultCount == -1)) {
                    LinearLayout fltInfoLayoutInstance = (LinearLayout) inflater
                            .inflate(R.layout.nofaultsdatarow, null);
                    ImageView noFaultsImage = (ImageView) fltInfoLayoutInstance
                            .findViewById(R.id.noFaultsImage);
                    // Unlike the note row above, this row replaces both the image and the message.
                    noFaultsImage.setImageResource(R.drawable.ok_filled);
                    TextView noFaultsMessage = (TextView) fltInfoLayoutInstance
                            .findViewById(R.id.noFaultsMessage);
                    noFaultsMessage.setText(R.string.str_device_no_diag);
                    noFaultsMessage.setTextColor(Color.parseColor("#70C794"));
                    faultTable.addView(fltInfoLayoutInstance);
                }
            }
        }
    }

}
