/*
 * Shows a bottom sheet listing two reservation options, edit and delete, each with a label and an
 * icon, through ScheduleOptionsAdapter. The adapter also receives the host activity and this
 * sheet. onCreateView inflates the layout, onActivityCreated binds the list and fills it, and
 * onDestroy releases the bindings. onAttach casts the host to MainActivity, so the sheet must be
 * attached to one.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import adapters.ScheduleOptionsAdapter;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.models.ScheduleOption;
import ir.hi.passenger.R;

import java.util.ArrayList;

import helpers.AppUtils;

public class EDTScheduleBottomSheet extends BottomSheetDialogFragment {
    private View view;
    private Unbinder unbinder;
    @BindView(R.id.edt_scheduled_list_view)
    ListView edt_scheduled_list_view;
    private MainActivity activity;
    private ScheduleOptionsAdapter adapter;

    private ArrayList<ScheduleOption> items = new ArrayList<>();
    /**
     * labels and icons are parallel arrays matched by index, and setupList loops over
     * labels.length. The strings are read when the fragment object is constructed.
     */
    private String[] labels = new String[]{AppUtils.getString(R.string.editReserve), AppUtils.getString(R.string.deleteReserve)};
    private int[] icons = new int[]{R.drawable.ic_edit, R.drawable.ic_delete};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bottom_sheet_edit_scheduled, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is set only in onActivityCreated, so this relies on that callback having run.
        unbinder.unbind();
    }

    private void checkArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
        }
    }

    private void setupState() {

    }


    private void setupListeners() {

    }

    /**
     * Pairs each label with the icon at the same index; for example, index 0 gives editReserve
     * with ic_edit. The pairs are appended to the items field.
     */
    private void setupList() {
        for (int i = 0; i < labels.length; i++) {
            items.add(new ScheduleOption(labels[i], icons[i]));
        }
        adapter = new ScheduleOptionsAdapter(getMainActivity(), EDTScheduleBottomSheet.this, items);
        edt_scheduled_list_view.setAdapter(adapter);
    }


    /**
     * Prefers the activity captured in onAttach and falls back to getActivity().
     */
    public MainActivity getMainActivity() {
        return (MainActivity) (activity == null ? getActivity() : activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds against the view saved in onCreateView, which has to run before this callback.
        unbinder = ButterKnife.bind(EDTScheduleBottomSheet.this, view);
        checkArguments();
        setupState();
        setupListeners();
        setupList();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

}
