/*
 * Binds the menu fragment's view fields to views found by id in a given source, and later clears
 * them. The fragment's ButterKnife.inject(this, view) call in onCreateView reaches inject. inject
 * finds each required id through the finder, casts it to the field's declared widget type and
 * stores it on the target. reset sets the same fourteen fields back to null. The fields are
 * package-private in SBMenuFragment, which is why this class in the same package can assign them
 * directly.
 */
package us.soldatix.stepbot.Fragments.Gameplay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

/**
 * The bound T extends SBMenuFragment lets the same injector fill a subclass instance, since all
 * fields it touches are declared on SBMenuFragment.
 */
public class SBMenuFragment$$ViewInjector<T extends SBMenuFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup; each value is consumed by the cast on the
        // following line before being overwritten.
        View view;
        // findRequiredView fails instead of returning null when the id is absent, so a layout
        // missing any of these ids stops injection at that field with the quoted field name in the
        // message.
        view = finder.findRequiredView(source, R.id.sb_android_wear_button, "field 'androidWearButton'");
        // castView checks the found view against the field type, so the layout must declare this
        // id as a Button or a compatible subclass.
        target.androidWearButton = (Button) finder.castView(view, R.id.sb_android_wear_button, "field 'androidWearButton'");
        view = finder.findRequiredView(source, R.id.sb_jawbone_button, "field 'jawboneButton'");
        target.jawboneButton = (Button) finder.castView(view, R.id.sb_jawbone_button, "field 'jawboneButton'");
        view = finder.findRequiredView(source, R.id.sb_fitbit_button, "field 'fitbitButton'");
        target.fitbitButton = (Button) finder.castView(view, R.id.sb_fitbit_button, "field 'fitbitButton'");
        view = finder.findRequiredView(source, R.id.sb_wearable_return_button, "field 'wearableReturn'");
        target.wearableReturn = (Button) finder.castView(view, R.id.sb_wearable_return_button, "field 'wearableReturn'");
        view = finder.findRequiredView(source, R.id.sb_character_toggle, "field 'characterToggle'");
        target.characterToggle = (ImageButton) finder.castView(view, R.id.sb_character_toggle, "field 'characterToggle'");
        view = finder.findRequiredView(source, R.id.sb_music_toggle, "field 'musicToggle'");
        target.musicToggle = (ImageButton) finder.castView(view, R.id.sb_music_toggle, "field 'musicToggle'");
        view = finder.findRequiredView(source, R.id.sb_sound_toggle, "field 'soundToggle'");
        target.soundToggle = (ImageButton) finder.castView(view, R.id.sb_sound_toggle, "field 'soundToggle'");
        view = finder.findRequiredView(source, R.id.sb_wearable_toggle, "field 'wearableToggle'");
        target.wearableToggle = (ImageButton) finder.castView(view, R.id.sb_wearable_toggle, "field 'wearableToggle'");
        view = finder.findRequiredView(source, R.id.sb_sign_in, "field 'signInButton'");
        target.signInButton = (ImageButton) finder.castView(view, R.id.sb_sign_in, "field 'signInButton'");
        view = finder.findRequiredView(source, R.id.sb_google_subcontainer, "field 'googleContainer'");
        target.googleContainer = (LinearLayout) finder.castView(view, R.id.sb_google_subcontainer, "field 'googleContainer'");
        view = finder.findRequiredView(source, R.id.sb_sign_in_container, "field 'signInContainer'");
        target.signInContainer = (LinearLayout) finder.castView(view, R.id.sb_sign_in_container, "field 'signInContainer'");
        view = finder.findRequiredView(source, R.id.sb_sign_in_progress_container, "field 'signInProgressContainer'");
        target.signInProgressContainer = (LinearLayout) finder.castView(view, R.id.sb_sign_in_progress_container, "field 'signInProgressContainer'");
        // The rankings and achievements entries are LinearLayout containers rather than buttons,
        // and the fragment sets its click listeners on those whole containers.
        view = finder.findRequiredView(source, R.id.sb_rankings_button, "field 'rankingsButton'");
        target.rankingsButton = (LinearLayout) finder.castView(view, R.id.sb_rankings_button, "field 'rankingsButton'");
        view = finder.findRequiredView(source, R.id.sb_achievements_button, "field 'achievementsButton'");
        target.achievementsButton = (LinearLayout) finder.castView(view, R.id.sb_achievements_button, "field 'achievementsButton'");
    }

    /**
     * After reset the fields are null, so code in the fragment that reads them must run only after
     * a fresh inject.
     */
    @Override
    public void reset(T target) {
        target.androidWearButton = null;
        target.jawboneButton = null;
        target.fitbitButton = null;
        target.wearableReturn = null;
        target.characterToggle = null;
        target.musicToggle = null;
        target.soundToggle = null;
        target.wearableToggle = null;
        target.signInButton = null;
        target.googleContainer = null;
        target.signInContainer = null;
        target.signInProgressContainer = null;
        target.rankingsButton = null;
        target.achievementsButton = null;
    }
}
