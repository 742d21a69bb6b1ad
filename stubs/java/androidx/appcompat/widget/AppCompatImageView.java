// Stand-in for androidx.appcompat's AppCompatImageView: appcompat is served only as an AAR,
// which Maven puts on no class path. A plain ImageView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
