// Stand-in for ACProgressLite (cc.cloudist.acplibrary), not the real library: a plain Dialog with a
// spinning ProgressBar and an optional line of text in the theme colour, on the fade colour.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(b.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.setBackgroundColor(b.fadeColor);
        box.addView(new ProgressBar(b.context));
        if (b.text != null) {
            TextView tv = new TextView(b.context);
            tv.setText(b.text);
            tv.setTextColor(b.themeColor);
            tv.setGravity(Gravity.CENTER);
            box.addView(tv);
        }
        setContentView(box);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public static class Builder {
        private final Context context;
        private int themeColor = 0xFFFFFFFF;
        private int fadeColor = 0xFF444444;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        /** The spinner of this stand-in has one direction; the value is accepted and not used. */
        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder fadeColor(int color) {
            fadeColor = color;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
