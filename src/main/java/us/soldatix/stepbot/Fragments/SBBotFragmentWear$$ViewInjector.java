/*
 * Binds SBBotFragmentWear's view fields to views looked up by id in a given source, and clears
 * them again. It uses Butter Knife's Finder, so the same code serves a whole root view or a
 * WatchViewStub. inject assigns each field with a required lookup followed by a cast to the
 * field's type, and reset sets the same fields back to null. Both write the fields directly, which
 * is why the fragment declares them package-visible and this class sits in the fragment's package.
 */
package us.soldatix.stepbot.Fragments;

import android.view.View;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

/* Butter Knife view injector for SBBotFragmentWear. */
public class SBBotFragmentWear$$ViewInjector<T extends SBBotFragmentWear> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls looks up one id and then casts the view. findRequiredView throws when the
   * id is absent from source and names the field from the description string, so a layout missing
   * any of these nineteen views fails here rather than with a later null. A view of the wrong type
   * fails in castView instead. The one local is reused for every lookup.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids and description strings must stay in step with the fragment's @InjectView
    // annotations and field names, or the error message will name the wrong field.
    view = finder.findRequiredView(source, R.id.sb_bot_quote_button, "field 'quoteButton'");
    target.quoteButton = finder.castView(view, R.id.sb_bot_quote_button, "field 'quoteButton'");
    view = finder.findRequiredView(source, R.id.sb_bot_quote_container, "field 'bot_quote_container'");
    target.bot_quote_container = finder.castView(view, R.id.sb_bot_quote_container, "field 'bot_quote_container'");
    view = finder.findRequiredView(source, R.id.sb_quote_cursor_container, "field 'bot_cursor_container'");
    target.bot_cursor_container = finder.castView(view, R.id.sb_quote_cursor_container, "field 'bot_cursor_container'");
    view = finder.findRequiredView(source, R.id.sb_low_energy_container, "field 'bot_low_energy_container'");
    target.bot_low_energy_container = finder.castView(view, R.id.sb_low_energy_container, "field 'bot_low_energy_container'");
    view = finder.findRequiredView(source, R.id.sb_stepbot, "field 'botButton'");
    target.botButton = finder.castView(view, R.id.sb_stepbot, "field 'botButton'");
    view = finder.findRequiredView(source, R.id.sb_bot_swap_button, "field 'botSwapBtn'");
    target.botSwapBtn = finder.castView(view, R.id.sb_bot_swap_button, "field 'botSwapBtn'");
    view = finder.findRequiredView(source, R.id.sb_quote_cursor, "field 'cursorImage'");
    target.cursorImage = finder.castView(view, R.id.sb_quote_cursor, "field 'cursorImage'");
    view = finder.findRequiredView(source, R.id.sb_energy_meter, "field 'energy_bar'");
    target.energy_bar = finder.castView(view, R.id.sb_energy_meter, "field 'energy_bar'");
    view = finder.findRequiredView(source, R.id.sb_low_energy, "field 'lowEnergy'");
    target.lowEnergy = finder.castView(view, R.id.sb_low_energy, "field 'lowEnergy'");
    view = finder.findRequiredView(source, R.id.sb_bot_background, "field 'sb_background'");
    target.sb_background = finder.castView(view, R.id.sb_bot_background, "field 'sb_background'");
    view = finder.findRequiredView(source, R.id.sb_bot_background_top, "field 'sb_background_top'");
    target.sb_background_top = finder.castView(view, R.id.sb_bot_background_top, "field 'sb_background_top'");
    view = finder.findRequiredView(source, R.id.sb_bot_background_bottom, "field 'sb_background_bottom'");
    target.sb_background_bottom = finder.castView(view, R.id.sb_bot_background_bottom, "field 'sb_background_bottom'");
    view = finder.findRequiredView(source, R.id.sb_splash_image, "field 'splashImage'");
    target.splashImage = finder.castView(view, R.id.sb_splash_image, "field 'splashImage'");
    view = finder.findRequiredView(source, R.id.sb_level_label, "field 'bot_level_label'");
    target.bot_level_label = finder.castView(view, R.id.sb_level_label, "field 'bot_level_label'");
    view = finder.findRequiredView(source, R.id.sb_level_number, "field 'bot_level_text'");
    target.bot_level_text = finder.castView(view, R.id.sb_level_number, "field 'bot_level_text'");
    view = finder.findRequiredView(source, R.id.sb_step_label, "field 'bot_step_label'");
    target.bot_step_label = finder.castView(view, R.id.sb_step_label, "field 'bot_step_label'");
    view = finder.findRequiredView(source, R.id.sb_step_count, "field 'bot_step_count'");
    target.bot_step_count = finder.castView(view, R.id.sb_step_count, "field 'bot_step_count'");
    view = finder.findRequiredView(source, R.id.sb_distance_traveled, "field 'bot_distance_traveled'");
    target.bot_distance_traveled = finder.castView(view, R.id.sb_distance_traveled, "field 'bot_distance_traveled'");
    view = finder.findRequiredView(source, R.id.sb_energy_text, "field 'hp_text'");
    target.hp_text = finder.castView(view, R.id.sb_energy_text, "field 'hp_text'");
  }

  /**
   * Nulls the same nineteen fields that inject sets, which drops the fragment's references to the
   * old view tree. After this call, any fragment code that touches these fields gets null until
   * inject runs again.
   */
  @Override public void reset(T target) {
    target.quoteButton = null;
    target.bot_quote_container = null;
    target.bot_cursor_container = null;
    target.bot_low_energy_container = null;
    target.botButton = null;
    target.botSwapBtn = null;
    target.cursorImage = null;
    target.energy_bar = null;
    target.lowEnergy = null;
    target.sb_background = null;
    target.sb_background_top = null;
    target.sb_background_bottom = null;
    target.splashImage = null;
    target.bot_level_label = null;
    target.bot_level_text = null;
    target.bot_step_label = null;
    target.bot_step_count = null;
    target.bot_distance_traveled = null;
    target.hp_text = null;
  }
}
