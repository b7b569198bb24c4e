package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ui.binding.RequestForOtherBinding;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.models.TravelRequest;

public class SelectionDialog extends Dialog {

    public static final int PICK_CONTACT_REQUEST = 1000;

    private final MainActivity activity;
    private final String travelName;
    private final TravelRequest request;
    private final RequestForOtherBinding binding;

    public SelectionDialog(MainActivity activity, String travelName, TravelRequest request) {
        super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.travelName = travelName;
        this.request = request;
        setOwnerActivity(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = RequestForOtherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        binding.backBtn.setOnClickListener(view -> dismiss());
        binding.chooseContactBtn.setOnClickListener(this::onChooseContactClick);
        binding.confirmBtn.setOnClickListener(this::onConfirmClick);
    }

    public String getTravelName() {
        return travelName;
    }

    public void setPhoneNumber(String phoneNumber) {
        binding.phoneInput.setText(phoneNumber);
        binding.phoneErrorText.setVisibility(View.GONE);
    }

    private void onChooseContactClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            activity.startActivityForResult(intent, PICK_CONTACT_REQUEST);
        } catch (Exception ignored) {
        }
    }

    private void onConfirmClick(View view) {
        String name = binding.nameInput.getText() == null ? "" : binding.nameInput.getText().toString().trim();
        String phone = binding.phoneInput.getText() == null ? "" : binding.phoneInput.getText().toString().replace(" ", "").trim();
        boolean valid = true;
        if (name.isEmpty()) {
            binding.nameErrorText.setText(R.string.enterName);
            binding.nameErrorText.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            binding.nameErrorText.setVisibility(View.GONE);
        }
        if (!isValidPhone(phone)) {
            binding.phoneErrorText.setText(R.string.invalidPhone);
            binding.phoneErrorText.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            binding.phoneErrorText.setVisibility(View.GONE);
        }
        if (!valid) {
            return;
        }
        activity.onTravelDetailsSet(name, phone, request);
        dismiss();
    }

    static boolean isValidPhone(String phone) {
        String digits = phone.startsWith("+98") ? "0" + phone.substring(3) : phone;
        return digits.matches("09\\d{9}");
    }
}
