/*
 * Binds the booster screen's views to the fields of an SBBoosterFragmentWear, or a subclass, and
 * clears them again, through ButterKnife's Injector contract. inject looks up each resource ID in
 * the given source with the Finder and stores the cast view in the matching package-visible field.
 * reset sets the same 23 fields back to null, undoing inject. The fragment's fields must stay
 * non-private and keep the types they have here, because this class writes them directly and
 * castView converts each view to the declared field type.
 */
package us.soldatix.stepbot.Fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

/**
 * Typed on T so the assignments below take the field types of any SBBoosterFragmentWear subclass
 * without explicit casts in this code.
 */
public class SBBoosterFragmentWear$$ViewInjector<T extends SBBoosterFragmentWear> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so an ID absent from source fails the whole injection
   * instead of leaving a null field. The quoted text names the field in that failure message. The
   * pairs run in a fixed order, so a failure at one ID leaves the fields assigned before it
   * already set. One local view variable is reused for every pair.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Containers exist only for slots 2 to 4; slot 1 has no container or divider field to bind.
    view = finder.findRequiredView(source, R.id.sb_boosters_container_2, "field 'booster_2_container'");
    target.booster_2_container = finder.castView(view, R.id.sb_boosters_container_2, "field 'booster_2_container'");
    view = finder.findRequiredView(source, R.id.sb_boosters_container_3, "field 'booster_3_container'");
    target.booster_3_container = finder.castView(view, R.id.sb_boosters_container_3, "field 'booster_3_container'");
    view = finder.findRequiredView(source, R.id.sb_boosters_container_4, "field 'booster_4_container'");
    target.booster_4_container = finder.castView(view, R.id.sb_boosters_container_4, "field 'booster_4_container'");
    // castView gets the same ID and description, so a view of the wrong type, such as one that is
    // not an ImageButton here, is reported against this field.
    view = finder.findRequiredView(source, R.id.sb_boosters_button_1, "field 'boosterButton1'");
    target.boosterButton1 = finder.castView(view, R.id.sb_boosters_button_1, "field 'boosterButton1'");
    view = finder.findRequiredView(source, R.id.sb_boosters_button_2, "field 'boosterButton2'");
    target.boosterButton2 = finder.castView(view, R.id.sb_boosters_button_2, "field 'boosterButton2'");
    view = finder.findRequiredView(source, R.id.sb_boosters_button_3, "field 'boosterButton3'");
    target.boosterButton3 = finder.castView(view, R.id.sb_boosters_button_3, "field 'boosterButton3'");
    view = finder.findRequiredView(source, R.id.sb_boosters_button_4, "field 'boosterButton4'");
    target.boosterButton4 = finder.castView(view, R.id.sb_boosters_button_4, "field 'boosterButton4'");
    view = finder.findRequiredView(source, R.id.sb_booster_icon_1, "field 'boosterIcon1'");
    target.boosterIcon1 = finder.castView(view, R.id.sb_booster_icon_1, "field 'boosterIcon1'");
    view = finder.findRequiredView(source, R.id.sb_booster_icon_2, "field 'boosterIcon2'");
    target.boosterIcon2 = finder.castView(view, R.id.sb_booster_icon_2, "field 'boosterIcon2'");
    view = finder.findRequiredView(source, R.id.sb_booster_icon_3, "field 'boosterIcon3'");
    target.boosterIcon3 = finder.castView(view, R.id.sb_booster_icon_3, "field 'boosterIcon3'");
    view = finder.findRequiredView(source, R.id.sb_booster_icon_4, "field 'boosterIcon4'");
    target.boosterIcon4 = finder.castView(view, R.id.sb_booster_icon_4, "field 'boosterIcon4'");
    view = finder.findRequiredView(source, R.id.sb_boosters_divider_2, "field 'booster_2_divider'");
    target.booster_2_divider = finder.castView(view, R.id.sb_boosters_divider_2, "field 'booster_2_divider'");
    view = finder.findRequiredView(source, R.id.sb_boosters_divider_3, "field 'booster_3_divider'");
    target.booster_3_divider = finder.castView(view, R.id.sb_boosters_divider_3, "field 'booster_3_divider'");
    view = finder.findRequiredView(source, R.id.sb_boosters_divider_4, "field 'booster_4_divider'");
    target.booster_4_divider = finder.castView(view, R.id.sb_boosters_divider_4, "field 'booster_4_divider'");
    // The unnumbered sb_boosters_text goes to booster_label, while the numbered _text IDs fill
    // booster_text_1 to 4; keeping these pairs matched matters when layouts change.
    view = finder.findRequiredView(source, R.id.sb_boosters_text, "field 'booster_label'");
    target.booster_label = finder.castView(view, R.id.sb_boosters_text, "field 'booster_label'");
    view = finder.findRequiredView(source, R.id.sb_boosters_1_text, "field 'booster_text_1'");
    target.booster_text_1 = finder.castView(view, R.id.sb_boosters_1_text, "field 'booster_text_1'");
    view = finder.findRequiredView(source, R.id.sb_boosters_2_text, "field 'booster_text_2'");
    target.booster_text_2 = finder.castView(view, R.id.sb_boosters_2_text, "field 'booster_text_2'");
    view = finder.findRequiredView(source, R.id.sb_boosters_3_text, "field 'booster_text_3'");
    target.booster_text_3 = finder.castView(view, R.id.sb_boosters_3_text, "field 'booster_text_3'");
    view = finder.findRequiredView(source, R.id.sb_boosters_4_text, "field 'booster_text_4'");
    target.booster_text_4 = finder.castView(view, R.id.sb_boosters_4_text, "field 'booster_text_4'");
    view = finder.findRequiredView(source, R.id.sb_boosters_1_steps, "field 'booster_steps_1'");
    target.booster_steps_1 = finder.castView(view, R.id.sb_boosters_1_steps, "field 'booster_steps_1'");
    view = finder.findRequiredView(source, R.id.sb_boosters_2_steps, "field 'booster_steps_2'");
    target.booster_steps_2 = finder.castView(view, R.id.sb_boosters_2_steps, "field 'booster_steps_2'");
    view = finder.findRequiredView(source, R.id.sb_boosters_3_steps, "field 'booster_steps_3'");
    target.booster_steps_3 = finder.castView(view, R.id.sb_boosters_3_steps, "field 'booster_steps_3'");
    view = finder.findRequiredView(source, R.id.sb_boosters_4_steps, "field 'booster_steps_4'");
    target.booster_steps_4 = finder.castView(view, R.id.sb_boosters_4_steps, "field 'booster_steps_4'");
  }

  /**
   * Nulls exactly the 23 fields that inject sets, so the fragment no longer holds the views. Any
   * field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.booster_2_container = null;
    target.booster_3_container = null;
    target.booster_4_container = null;
    target.boosterButton1 = null;
    target.boosterButton2 = null;
    target.boosterButton3 = null;
    target.boosterButton4 = null;
    target.boosterIcon1 = null;
    target.boosterIcon2 = null;
    target.boosterIcon3 = null;
    target.boosterIcon4 = null;
    target.booster_2_divider = null;
    target.booster_3_divider = null;
    target.booster_4_divider = null;
    target.booster_label = null;
    target.booster_text_1 = null;
    target.booster_text_2 = null;
    target.booster_text_3 = null;
    target.booster_text_4 = null;
    target.booster_steps_1 = null;
    target.booster_steps_2 = null;
    target.booster_steps_3 = null;
    target.booster_steps_4 = null;
  }
}
