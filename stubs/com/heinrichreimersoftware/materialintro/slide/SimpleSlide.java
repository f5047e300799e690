// Stand-in for the material-intro library (com.heinrichreimersoftware:material-intro), which no
// registry serves here: a slide made of a layout resource, or else a title, description and image.
package com.heinrichreimersoftware.materialintro.slide;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the page view directly, whereas the library's SimpleSlide gives IntroActivity a fragment.
 * With a layout set, it fills the views that layout names mi_image, mi_title and mi_description,
 * looked up by name in the app's package. Otherwise it stacks the image, a 24sp title and the
 * description in a centred column with 32-pixel padding.
 */
public class SimpleSlide implements Slide {
    private int title;
    private int description;
    private int image;
    private int background;
    private int backgroundDark;
    private int layout;
    private String[] permissions;

    public View createView(Context context, ViewGroup parent) {
        if (layout != 0) {
            View page = LayoutInflater.from(context).inflate(layout, parent, false);
            ImageView imageView = (ImageView) page.findViewById(viewId(context, "mi_image"));
            if (imageView != null && image != 0) {
                imageView.setImageResource(image);
            }
            TextView titleView = (TextView) page.findViewById(viewId(context, "mi_title"));
            if (titleView != null && title != 0) {
                titleView.setText(title);
            }
            TextView descriptionView = (TextView) page.findViewById(viewId(context, "mi_description"));
            if (descriptionView != null && description != 0) {
                descriptionView.setText(description);
            }
            return page;
        }
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(32, 32, 32, 32);
        if (image != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(image);
            page.addView(imageView);
        }
        if (title != 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(24);
            titleView.setGravity(Gravity.CENTER);
            page.addView(titleView);
        }
        if (description != 0) {
            TextView descriptionView = new TextView(context);
            descriptionView.setText(description);
            descriptionView.setGravity(Gravity.CENTER);
            page.addView(descriptionView);
        }
        return page;
    }

    /** The id the app's slide layouts give a view, as the library's own ids would be. */
    private static int viewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public int getBackground() {
        return background;
    }

    public int getBackgroundDark() {
        return backgroundDark;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private final SimpleSlide slide = new SimpleSlide();

        public Builder title(int titleRes) {
            slide.title = titleRes;
            return this;
        }

        public Builder description(int descriptionRes) {
            slide.description = descriptionRes;
            return this;
        }

        public Builder image(int imageRes) {
            slide.image = imageRes;
            return this;
        }

        public Builder background(int colorRes) {
            slide.background = colorRes;
            return this;
        }

        public Builder backgroundDark(int colorRes) {
            slide.backgroundDark = colorRes;
            return this;
        }

        public Builder layout(int layoutRes) {
            slide.layout = layoutRes;
            return this;
        }

        public Builder permissions(String[] permissions) {
            slide.permissions = permissions;
            return this;
        }

        public SimpleSlide build() {
            return slide;
        }
    }
}
