/* Stand-in for the CarouselView library's page callback (see CarouselView). */
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
