/*
 * Binds the tutorial activity's view fields to views in its inflated layout and clears them again.
 * inject looks up each view by resource id through the Finder, which fails with the given
 * description if a view is missing. It then casts the view to the field's type. reset sets every
 * bound field back to null so the activity no longer holds references to those views.
 */
package us.soldatix.stepbot.Activities.Tutorial;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

public class SBTutorialActivity$$ViewInjector<T extends SBTutorialActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root content view is stored as a plain View with no cast, because sb_tutorial_view is
    // declared as View and is only used as the root when the font is applied.
    view = finder.findRequiredView(source, android.R.id.content, "field 'sb_tutorial_view'");
    target.sb_tutorial_view = view;
    // Each lookup is required. The quoted description names the target field, so a missing id in
    // the layout shows up as an error that points at that field.
    view = finder.findRequiredView(source, R.id.sb_tutorial_activity_layout, "field 'mainContainer'");
    // castView narrows the found view to the field's declared type, here FrameLayout, using the
    // same id and description for its error.
    target.mainContainer = finder.castView(view, R.id.sb_tutorial_activity_layout, "field 'mainContainer'");
    view = finder.findRequiredView(source, R.id.sb_tutorial_logo_cloud_container, "field 'logoCloudContainer'");
    target.logoCloudContainer = finder.castView(view, R.id.sb_tutorial_logo_cloud_container, "field 'logoCloudContainer'");
    view = finder.findRequiredView(source, R.id.sb_tutorial_city_image, "field 'cityImage'");
    target.cityImage = finder.castView(view, R.id.sb_tutorial_city_image, "field 'cityImage'");
    view = finder.findRequiredView(source, R.id.sb_tutorial_cloud_image_1, "field 'cloudImage1'");
    target.cloudImage1 = finder.castView(view, R.id.sb_tutorial_cloud_image_1, "field 'cloudImage1'");
    view = finder.findRequiredView(source, R.id.sb_tutorial_cloud_image_2, "field 'cloudImage2'");
    target.cloudImage2 = finder.castView(view, R.id.sb_tutorial_cloud_image_2, "field 'cloudImage2'");
    view = finder.findRequiredView(source, R.id.sb_tutorial_cloud_image_3, "field 'cloudImage3'");
    target.cloudImage3 = finder.castView(view, R.id.sb_tutorial_cloud_image_3, "field 'cloudImage3'");
    view = finder.findRequiredView(source, R.id.sb_tutorial_logo_image, "field 'logoImage'");
    target.logoImage = finder.castView(view, R.id.sb_tutorial_logo_image, "field 'logoImage'");
    view = finder.findRequiredView(source, R.id.sb_tutorial_road_image, "field 'roadImage'");
    target.roadImage = finder.castView(view, R.id.sb_tutorial_road_image, "field 'roadImage'");
    view = finder.findRequiredView(source, R.id.sb_tutorial_sky_image, "field 'skyImage'");
    target.skyImage = finder.castView(view, R.id.sb_tutorial_sky_image, "field 'skyImage'");
  }

  /**
   * Clears exactly the ten fields that inject assigns, so each bound field has a matching line in
   * both methods.
   */
  @Override public void reset(T target) {
    target.sb_tutorial_view = null;
    target.mainContainer = null;
    target.logoCloudContainer = null;
    target.cityImage = null;
    target.cloudImage1 = null;
    target.cloudImage2 = null;
    target.cloudImage3 = null;
    target.logoImage = null;
    target.roadImage = null;
    target.skyImage = null;
  }
}
