/*
 * Binds the five view fields of SBMapFragmentWear to views in the given source. The fragment
 * passes either its inflated layout or the WatchViewStub once that has inflated. inject looks up
 * each id as required and casts it to the field's declared type, and reset sets all five fields
 * back to null.
 */
package us.soldatix.stepbot.Fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

public class SBMapFragmentWear$$ViewInjector<T extends us.soldatix.stepbot.Fragments.SBMapFragmentWear> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name goes into the error ButterKnife raises when the id is absent from
    // source, so a layout lacking any of these ids fails here.
    view = finder.findRequiredView(source, R.id.sb_map_indicator, "field 'map_indicator'");
    target.map_indicator = finder.castView(view, R.id.sb_map_indicator, "field 'map_indicator'");
    view = finder.findRequiredView(source, R.id.sb_map_background, "field 'sb_map_background'");
    target.sb_map_background = finder.castView(view, R.id.sb_map_background, "field 'sb_map_background'");
    view = finder.findRequiredView(source, R.id.sb_map_image, "field 'sb_map_image'");
    target.sb_map_image = finder.castView(view, R.id.sb_map_image, "field 'sb_map_image'");
    view = finder.findRequiredView(source, R.id.sb_map_indicator_container, "field 'map_indicator_container'");
    target.map_indicator_container = finder.castView(view, R.id.sb_map_indicator_container, "field 'map_indicator_container'");
    view = finder.findRequiredView(source, R.id.sb_map_text, "field 'map_text'");
    target.map_text = finder.castView(view, R.id.sb_map_text, "field 'map_text'");
  }

  @Override public void reset(T target) {
    target.map_indicator = null;
    target.sb_map_background = null;
    target.sb_map_image = null;
    target.map_indicator_container = null;
    target.map_text = null;
  }
}
