/*
 * Copies the fragment's layout views into its fields for ButterKnife and clears them again. inject
 * looks up each of the seventeen views by resource id with findRequiredView, casts it to its
 * field's type with castView, and stores it on the target. The description string passed with each
 * lookup names the field, so ButterKnife's error for a missing view or a wrong type says which
 * field failed. reset sets the same seventeen fields back to null, so the fragment no longer holds
 * references to that view tree.
 */
package us.soldatix.stepbot.Fragments.Gameplay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

public class SBStatFragment$$ViewInjector<T extends us.soldatix.stepbot.Fragments.Gameplay.SBStatFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the inflated root view, as passed by ButterKnife.inject in onCreateView. Each lookup
   * throws if the id is absent, so one missing view stops the binding partway, with the earlier
   * fields already set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_mood_status_icon, "field 'mood_icon'");
    target.mood_icon = (ImageView) finder.castView(view, R.id.sb_mood_status_icon, "field 'mood_icon'");
    view = finder.findRequiredView(source, R.id.sb_sta_energy_icon, "field 'stamina_icon'");
    target.stamina_icon = (ImageView) finder.castView(view, R.id.sb_sta_energy_icon, "field 'stamina_icon'");
    view = finder.findRequiredView(source, R.id.sb_speed_energy_icon, "field 'speed_icon'");
    target.speed_icon = (ImageView) finder.castView(view, R.id.sb_speed_energy_icon, "field 'speed_icon'");
    view = finder.findRequiredView(source, R.id.sb_skill_energy_icon, "field 'skill_icon'");
    target.skill_icon = (ImageView) finder.castView(view, R.id.sb_skill_energy_icon, "field 'skill_icon'");
    view = finder.findRequiredView(source, R.id.sb_sta_button, "field 'staminaButton'");
    target.staminaButton = (LinearLayout) finder.castView(view, R.id.sb_sta_button, "field 'staminaButton'");
    view = finder.findRequiredView(source, R.id.sb_speed_button, "field 'speedButton'");
    target.speedButton = (LinearLayout) finder.castView(view, R.id.sb_speed_button, "field 'speedButton'");
    view = finder.findRequiredView(source, R.id.sb_skill_button, "field 'skillButton'");
    target.skillButton = (LinearLayout) finder.castView(view, R.id.sb_skill_button, "field 'skillButton'");
    view = finder.findRequiredView(source, R.id.sb_map_swipe_indicator, "field 'sb_map_swipe_indicator'");
    target.sb_map_swipe_indicator = (RelativeLayout) finder.castView(view, R.id.sb_map_swipe_indicator, "field 'sb_map_swipe_indicator'");
    view = finder.findRequiredView(source, R.id.sb_mood_status_text, "field 'mood_value_text'");
    target.mood_value_text = (TextView) finder.castView(view, R.id.sb_mood_status_text, "field 'mood_value_text'");
    view = finder.findRequiredView(source, R.id.sb_next_level_status_text, "field 'next_level_status_text'");
    target.next_level_status_text = (TextView) finder.castView(view, R.id.sb_next_level_status_text, "field 'next_level_status_text'");
    view = finder.findRequiredView(source, R.id.sb_sta_value_text, "field 'stamina_button_value'");
    target.stamina_button_value = (TextView) finder.castView(view, R.id.sb_sta_value_text, "field 'stamina_button_value'");
    view = finder.findRequiredView(source, R.id.sb_stat_label, "field 'stat_label'");
    target.stat_label = (TextView) finder.castView(view, R.id.sb_stat_label, "field 'stat_label'");
    view = finder.findRequiredView(source, R.id.sb_speed_value_text, "field 'speed_button_value'");
    target.speed_button_value = (TextView) finder.castView(view, R.id.sb_speed_value_text, "field 'speed_button_value'");
    view = finder.findRequiredView(source, R.id.sb_skill_value_text, "field 'skill_button_value'");
    target.skill_button_value = (TextView) finder.castView(view, R.id.sb_skill_value_text, "field 'skill_button_value'");
    // The three meter containers are stored as plain View with no cast, because their fields are
    // declared as View. updateEnergyContainers later checks whether each one is a ViewGroup before
    // it walks its children.
    view = finder.findRequiredView(source, R.id.sb_sta_stat_meter, "field 'stamina_energy_container'");
    target.stamina_energy_container = view;
    view = finder.findRequiredView(source, R.id.sb_speed_stat_meter, "field 'speed_energy_container'");
    target.speed_energy_container = view;
    view = finder.findRequiredView(source, R.id.sb_skill_stat_meter, "field 'skill_energy_container'");
    target.skill_energy_container = view;
  }

  /**
   * Clears every field that inject sets, in the same order. After this runs, showSwipeIndicator
   * and hideSwipeIndicator do nothing because of their null checks, but the update methods would
   * dereference null fields.
   */
  @Override public void reset(T target) {
    target.mood_icon = null;
    target.stamina_icon = null;
    target.speed_icon = null;
    target.skill_icon = null;
    target.staminaButton = null;
    target.speedButton = null;
    target.skillButton = null;
    target.sb_map_swipe_indicator = null;
    target.mood_value_text = null;
    target.next_level_status_text = null;
    target.stamina_button_value = null;
    target.stat_label = null;
    target.speed_button_value = null;
    target.skill_button_value = null;
    target.stamina_energy_container = null;
    target.speed_energy_container = null;
    target.skill_energy_container = null;
  }
}
