/*
 * Hosts the drawer screens as fragments in content_frame. onCreate picks the first screen from the
 * "replaced_fragment" intent extra, and replaceFragment swaps in later ones. Back presses go to
 * the top back-stack fragment's closeFragment, and the trip info screens also reset and clear the
 * shared EventBus. isPaused and finishOnResume let clearAllFragments defer finish until onResume.
 * onResume also refreshes the presenter and verifies pendingDiscountCode while it is non-empty. A
 * credit top-up updates the user session, dismisses the loading dialog and refreshes the visible
 * fragment, and so does every back stack change.
 */
package ir.lorrilix.passenger.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import javax.inject.Inject;

import ir.lorrilix.passenger.ChangeLanguage.ChangeLanguageFragment;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.AboutUsFragment;
import ir.lorrilix.passenger.fragments.EditInfoFragment;
import ir.lorrilix.passenger.fragments.FavoriteListFragment;
import ir.lorrilix.passenger.fragments.MessageBoxFragment;
import ir.lorrilix.passenger.fragments.ParentTravelListFragment;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.fragments.SharePromotionFragment;
import ir.lorrilix.passenger.fragments.SupportFragment;
import ir.lorrilix.passenger.fragments.TransactionListFragment;
import ir.lorrilix.passenger.fragments.TravelInfoFragment;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.hi.passenger.R;
import base.BaseActivity;
import helpers.AppUtils;
import app.di.DrawerActivityComponent;
import ir.lorrilix.passenger.utils.BaseFragment;
import events.EventBus;
import injection.modules.DrawerActivityModule;
import api.PaymentPresenter;
import session.UserSession;

public class DrawerActivity extends BaseActivity implements EventBus.Listener {

  /**
   * Filled by the Dagger inject call in onCreate; onResume calls drawerPresenter, so injection has
   * to happen first.
   */
  @Inject
  UserSession passengerManager;
  @Inject
  PaymentPresenter drawerPresenter;
  String replacedFragmentName;
  /**
   * An empty string means nothing is pending. Any other value is sent to verifyPayment on every
   * resume until onCreditIncreased resets it to "".
   */
  public String pendingDiscountCode="";

  private LoadingDialog loadingDialog;

  /**
   * Back-stack entry names that onBackPressed acts on. A top entry with any other name gets no
   * handling there.
   */
  String[] backStackItems = {"support_item", "travel_list_item", "setting_item", "free_travel_item", "transaction_list", "edit_info", "travel_info", "scheduled_travel_info" , "change_language"};
  /**
   * Same as backStackItems, but with "message_box" in place of "scheduled_travel_info".
   * clearBackStack and onCreate use this list.
   */
  String[] backStackItemsNoSchedule = {"support_item", "travel_list_item", "setting_item", "free_travel_item", "transaction_list", "edit_info", "travel_info", "message_box" , "change_language"};

  private boolean finishOnResume = false;

  private boolean isPaused = false;

  private Fragment currentFragment;

  String currentFragmentTag = "";

  /**
   * Precondition: at least one back-stack entry exists, since an empty stack makes the index -1.
   * Both callers check the count first.
   */
  private Fragment getTopFragment() {
    FragmentManager fm = getSupportFragmentManager();
    String fragmentTag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
    Fragment currentFragment = fm.findFragmentByTag(fragmentTag);
    return currentFragment;
  }

  @Override
  public void clearAllFragments() {
    // popBackStack only schedules a pop, so the count read on each pass does not shrink during the
    // loop, and one pop is queued per entry.
    for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
      getSupportFragmentManager().popBackStack();
    }
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    for (Fragment fragment : fragments) {
      getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }
    // Finishing is postponed to onResume while the activity is paused
    finishOnResume = true;
    if (!isPaused) {
      finishOnResume = false;
      finish();
    }
  }

  public void superOnBackPressed ()
  {
    super.onBackPressed();
  }

  public PaymentPresenter getPresenter () {
    return drawerPresenter;
  }

  public void hideProgress() {
    loadingDialog.dismiss();
  }

  /**
   * The fragment in content_frame is cast to BaseFragment and refreshed after the session credit
   * is updated.
   */
  public void onCreditIncreased(int credit) {
    App.getInstance().showMessage(AppUtils.getString(R.string.successIncreaseCredit), this);
    passengerManager.updateCredit(credit);
    loadingDialog.dismiss();
    // Clearing the code stops onResume from verifying the same payment again.
    pendingDiscountCode = "";

    FragmentManager fm = getSupportFragmentManager();
    if (fm != null) {
      BaseFragment currentFragment = (BaseFragment) fm.findFragmentById(R.id.content_frame);
      currentFragment.refresh();
    }
  }

  public void hideProgressOnFailure () {
    loadingDialog.dismiss();
  }

  public void openFragmentByKey(String fragmentName) {

    // Unknown keys, including the "" that onCreate substitutes for a missing extra, fall to
    // default and open no fragment. Only "transaction_list" reads the addtobackstack extra.
    // "change_language" is always added to the back stack.
    switch (fragmentName) {
      case "travel_list_item":
        replaceFragment(new ParentTravelListFragment(), "travel_list_item", false, null);
        break;
      case "message_box":
        replaceFragment(new MessageBoxFragment(), "message_box", false, null);
        break;
      case "aboutus_item":
        replaceFragment(new AboutUsFragment(), "aboutus_item", false, null);
        break;
      case "free_travel_item":
        replaceFragment(new SharePromotionFragment(), "free_travel_item", false, null);
        break;
      case "support_item":
        replaceFragment(new SupportFragment(), "support_item", false, null);
        break;
      case "edit_info":
        replaceFragment(new EditInfoFragment(), "edit_info", false, null);
        break;
      case "transaction_list":
        replaceFragment(new TransactionListFragment(), "transaction_list", getIntent().getBooleanExtra("addtobackstack", false), null);
        break;
      case "favorite_list":
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_search", getIntent().getExtras().getBoolean("from_search"));
        replaceFragment(new FavoriteListFragment(), "favorite_list", false , bundle);
        break;
      case "change_language":
        replaceFragment(new ChangeLanguageFragment(), fragmentName, true , null);
        break;
      default:
        break;
    }
  }

  /**
   * Pops listed entries from the top of the stack, then removes every fragment still attached,
   * leaving content_frame empty.
   */
  public void clearBackStack() {

    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

      Fragment currentFragment;
      // Each array item is checked once against whatever entry is on top at that moment, so one
      // pass pops at most one entry per item, and only in the array's order.
      for (int i = 0; i < backStackItemsNoSchedule.length; i++) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0
            && getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals(backStackItemsNoSchedule[i])) {
          currentFragment = getTopFragment();
          if (currentFragment.getTag().equals("scheduled_travel_info")) {
            getSupportFragmentManager().popBackStackImmediate();
            ((ScheduledTravelInfoFragment) currentFragment).dismissChangeDateDialog();
            EventBus.getInstance().reset();
          }
          getSupportFragmentManager().popBackStackImmediate();
        }
      }
    }

    // Each remaining fragment is removed in its own transaction.
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    for (Fragment fragment : fragments) {
      getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }
  }

  /**
   * currentFragment is set before committing; onActivityResult and onBackPressed read it later.
   */
  public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack , Bundle extras) {
    currentFragment = fragment;
    if (extras != null) {
      fragment.setArguments(extras);
    }
    if (addToBackStack) {

      if (!currentFragmentTag.equals(fragment.getTag())) {

        getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.content_frame, fragment, tag)
        .addToBackStack(tag)
        .commit();
        // add() has already given the fragment its tag, so this records that tag. onBackPressed
        // resets it to "".
        currentFragmentTag = fragment.getTag();
      }
    } else {
      // Without the back stack the new fragment replaces whatever is in content_frame, and a back
      // press cannot return to the previous one.
      getSupportFragmentManager()
      .beginTransaction()
      .replace(R.id.content_frame, fragment, tag)
      .commit();
    }
  }

  /**
   * Updates credit through the application-wide session, not the injected passengerManager.
   */
  public void addCredit(int credit) {
    App.getInstance().getUserSession().updateCredit(credit);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results are forwarded by hand to EditInfoFragment when it is attached under "edit_info", and
    // to the current fragment when its tag is "favorite_list".
    EditInfoFragment fragment = (EditInfoFragment) getSupportFragmentManager().findFragmentByTag("edit_info");
    if (fragment != null) {
      fragment.onActivityResult(requestCode, resultCode, data);
    }

    if (currentFragment.getTag().equalsIgnoreCase("favorite_list")) {
      currentFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 0 is handled, and both outcomes return without further action.
    switch (requestCode) {
      case 0: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
        }
        return;
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Resetting the tag lets replaceFragment add the same tag again after going back.
    currentFragmentTag = "";
    // With an empty back stack, a "support_item" start screen closes through its own
    // closeFragment. Any other start screen uses the default back handling.
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      if (replacedFragmentName.equalsIgnoreCase("support_item")) {
        BaseFragment currentFrag = (BaseFragment) currentFragment;
        currentFrag.closeFragment();
      } else {
        super.onBackPressed();
      }
    } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      // The top entry's name is compared against every listed tag without breaking out of the
      // loop.
      for (int i = 0; i < backStackItems.length; i++) {
        if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals(backStackItems[i])) {
          Fragment currentFragment = getTopFragment();
          // The trip info screens also reset and clear the EventBus singleton after closing.
          if (currentFragment.getTag().equals("travel_info")) {
            ((TravelInfoFragment) currentFragment).closeFragment();
            EventBus.getInstance().reset();
            EventBus.getInstance().clear();
          } else if (currentFragment.getTag().equals("scheduled_travel_info")) {
            ((ScheduledTravelInfoFragment) currentFragment).closeFragment();
            EventBus.getInstance().reset();
            EventBus.getInstance().clear();
          } else {
            BaseFragment fragment = (BaseFragment) currentFragment;
            fragment.closeFragment();
          }
        }
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.drawer_activity_layout);

    //dagger
    DrawerActivityComponent.builder()
    .drawerActivityModule(new DrawerActivityModule(this))
    .appComponent(App.getApp(this).appComponent)
    .build()
    .inject(this);

    // A missing extra becomes "", which skips the stack clearing below and makes openFragmentByKey
    // open nothing.
    replacedFragmentName = getIntent().getStringExtra("replaced_fragment");
    if (replacedFragmentName == null) {
      replacedFragmentName = "";
    }
    if (!TextUtils.isEmpty(replacedFragmentName)) {
      for (int i = 0; i < backStackItemsNoSchedule.length; i++){
        if (replacedFragmentName.equals(backStackItemsNoSchedule[i])) {
          // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so a listed start screen
          // begins on an empty stack.
          getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
      }
    }
    // The dialog is created here, so hideProgress, onCreditIncreased and onResume depend on
    // onCreate having run.
    loadingDialog = new LoadingDialog(this);

    AppCompatImageView favorite_search_btn = (AppCompatImageView) findViewById(R.id.favorite_search_btn);

    ((App) App.getAppContext()).getCurrentLocale();

    openFragmentByKey(replacedFragmentName);

    // Refresh the visible fragment whenever the back stack changes
    getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
      @Override
      public void onBackStackChanged() {

        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
          // The null check covers an empty content_frame, for example after the last entry pops.
          // Any fragment shown there is cast to BaseFragment.
          BaseFragment currentFragment = (BaseFragment) fm.findFragmentById(R.id.content_frame);
          if (currentFragment != null) {
            currentFragment.refresh();
          }
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // clearAllFragments reads this flag to decide whether to finish now or defer to onResume.
    isPaused = true;
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The presenter is refreshed on every resume, before any pending verification starts.
    drawerPresenter.refresh();

    if (!pendingDiscountCode.equals("")) {
      loadingDialog.show();
      drawerPresenter.verifyPayment(pendingDiscountCode);
    }
    // The flag is cleared before the deferred finish check, so a clearAllFragments made while
    // paused finishes here.
    isPaused = false;
    if (finishOnResume) {
      finishOnResume = false;
      finish();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
