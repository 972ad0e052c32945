/*
 * Binds the five device-select widgets into the fragment's package-private fields and clears them
 * again. inject looks up each id in the source with findRequiredView, which fails with a message
 * naming the field if the id is absent, then casts the view to the field's type. reset nulls the
 * same five fields, so the fragment no longer holds the views after ButterKnife.reset runs in its
 * onDestroyView.
 */
package us.soldatix.stepbot.Fragments.Tutorial;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

public class SBTutorialDeviceSelectFragment$$ViewInjector<T extends us.soldatix.stepbot.Fragments.Tutorial.SBTutorialDeviceSelectFragment> implements ButterKnife.Injector<T> {
  /**
   * The one view variable is reused for each lookup; every field is assigned right after its own
   * lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_device_select_no_wearable_button, "field 'noWearButton'");
    target.noWearButton = finder.castView(view, R.id.sb_device_select_no_wearable_button, "field 'noWearButton'");
    view = finder.findRequiredView(source, R.id.sb_device_select_wear_button, "field 'androidWearButton'");
    target.androidWearButton = finder.castView(view, R.id.sb_device_select_wear_button, "field 'androidWearButton'");
    view = finder.findRequiredView(source, R.id.sb_device_select_fitbit_button, "field 'fitbitButton'");
    target.fitbitButton = finder.castView(view, R.id.sb_device_select_fitbit_button, "field 'fitbitButton'");
    view = finder.findRequiredView(source, R.id.sb_device_select_jawbone_button, "field 'jawboneButton'");
    target.jawboneButton = finder.castView(view, R.id.sb_device_select_jawbone_button, "field 'jawboneButton'");
    view = finder.findRequiredView(source, R.id.sb_device_select_text, "field 'selectWearableText'");
    target.selectWearableText = finder.castView(view, R.id.sb_device_select_text, "field 'selectWearableText'");
  }

  @Override public void reset(T target) {
    target.noWearButton = null;
    target.androidWearButton = null;
    target.fitbitButton = null;
    target.jawboneButton = null;
    target.selectWearableText = null;
  }
}
