/*
 * Binds the stat fragment's seven view fields from a layout. inject looks up each required view by
 * id inside source and assigns it to the matching field on target. It casts the view first where
 * the field is narrower than View. reset sets the same seven fields back to null. The quoted field
 * text passed with each lookup is what the finder reports when that id is not found.
 */
package us.soldatix.stepbot.Fragments;

import android.view.View;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

/**
 * SBStatFragmentWear View Injector.
 */
public class SBStatFragmentWear$$ViewInjector<T extends SBStatFragmentWear> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        // The three meter fields are declared as plain View, so no cast is made;
        // updateEnergyContainers later checks whether each one is a ViewGroup.
        View stamina_view_container = finder.findRequiredView(source, R.id.sb_sta_stat_meter, "field 'stamina_energy_container'");
        target.stamina_energy_container = stamina_view_container;

        View speed_view_container = finder.findRequiredView(source, R.id.sb_speed_stat_meter, "field 'speed_energy_container'");
        target.speed_energy_container = speed_view_container;

        View skill_view_container = finder.findRequiredView(source, R.id.sb_skill_stat_meter, "field 'skill_energy_container'");
        target.skill_energy_container = skill_view_container;

        View mood_icon_view = finder.findRequiredView(source, R.id.sb_mood_status_icon, "field 'mood_icon'");
        // castView is needed here because mood_icon is an ImageView, and the next two fields are
        // TextViews.
        target.mood_icon = finder.castView(mood_icon_view, R.id.sb_mood_status_icon, "field 'mood_icon'");

        View stat_label_view = finder.findRequiredView(source, R.id.sb_stat_label, "field 'stat_label'");
        target.stat_label = finder.castView(stat_label_view, R.id.sb_stat_label, "field 'stat_label'");

        View mood_status_view = finder.findRequiredView(source, R.id.sb_mood_status_text, "field 'mood_value_text'");
        target.mood_value_text = finder.castView(mood_status_view, R.id.sb_mood_status_text, "field 'mood_value_text'");

        View next_level_status_view = finder.findRequiredView(source, R.id.sb_next_level_status_text, "field 'next_level_status_text'");
        target.next_level_status_text = finder.castView(next_level_status_view, R.id.sb_next_level_status_text, "field 'next_level_status_text'");
    }

    @Override
    public void reset(T target)
    {
        // Every field that inject set is nulled, so the target keeps no references to the views of
        // a released layout.
        target.stamina_energy_container = null;
        target.speed_energy_container = null;
        target.skill_energy_container = null;
        target.mood_icon = null;
        target.stat_label = null;
        target.mood_value_text = null;
        target.next_level_status_text = null;
    }
}
