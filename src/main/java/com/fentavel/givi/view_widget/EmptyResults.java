/*
 * A placeholder view for when there is nothing to list: it inflates a layout holding a title, a
 * message, an image and two buttons, and fills them once from XML attributes. Each constructor
 * stores the context and then calls init, which must run first because every setter uses the child
 * views it looks up. Afterwards, callers replace texts through the setters, which hide a child
 * whose new text is empty. They show or hide the whole view, and attach click handlers through the
 * returned buttons.
 */
package com.fentavel.givi.view_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavel.givi.R;

public class EmptyResults extends LinearLayout {
    private Context mContext;
    private TextView title;
    private ImageView placeholder;
    private Button action;
    private Button action_secondary;
    private TextView message;

    public EmptyResults(Context context) {
        super(context);
        this.mContext = context;
        init(null, 0, 0);
    }

    public EmptyResults(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs, 0, 0);
    }

    public EmptyResults(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs, defStyle, 0);
    }

    public EmptyResults(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Children are looked up before the attributes are read, so each attribute value can be
     * applied straight to its view.
     */
    private void init(AttributeSet attrs, int defStyle, int defStyleAttr) {

        inflate(mContext, R.layout.widget_empty_results, this);
        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        placeholder = findViewById(R.id.placeholder_image);
        action = findViewById(R.id.action_button);
        action_secondary = findViewById(R.id.action_button_secondary);
        // Load attributes (indices into R.styleable.EmptyResults)
        final TypedArray a = mContext.obtainStyledAttributes(
                attrs, R.styleable.EmptyResults, defStyle, 0);
        try {
            // Attributes are read by their index in the styleable array, so reordering the
            // declared attributes changes which value lands where. A resource id of 0 means none
            // was given, and the image from the layout stays.
            int imageSrc = a.getResourceId(4, 0);
            if(imageSrc > 0){
                this.placeholder.setImageResource(imageSrc);
            }
            // A missing or empty title, and likewise a missing or empty message, hides that view
            // with GONE, so no blank gap is left in the layout.
            String titleText = a.getString(6);
            if(titleText != null && titleText.length() > 0){
                this.title.setText(titleText);
            } else {
                this.title.setVisibility(View.GONE);
            }
            String messageText = a.getString(5);
            if(messageText != null && messageText.length() > 0){
                this.message.setText(messageText);
            } else {
                this.message.setVisibility(View.GONE);
            }
            // Empty or absent action text keeps the label defined in the layout.
            String actionText = a.getString(3);
            if(actionText != null && actionText.length() > 0){
                this.action.setText(actionText);
            }
            // The two flags have opposite defaults. The primary button stays visible unless index
            // 0 is true. The secondary button keeps its layout visibility unless index 1 is
            // explicitly false, which makes it visible.
            Boolean removeButton = a.getBoolean(0, false);
            if(removeButton){
                this.action.setVisibility(View.GONE);
            }

            String secondaryActionText = a.getString(2);
            if(secondaryActionText != null && secondaryActionText.length() > 0){
                this.action_secondary.setText(secondaryActionText);
            }
            Boolean removeButtonSecondary = a.getBoolean(1, true);
            if(!removeButtonSecondary){
                this.action_secondary.setVisibility(View.VISIBLE);
            }
        } catch(Throwable e) {
        } finally {
            // release the TypedArray so that it can be reused.
            a.recycle();
        }
    }

    public void show(){
        this.setVisibility(View.VISIBLE);
    }
    public void hide(){
        this.setVisibility(View.GONE);
    }

    /**
     * The text must be non-null because length() is called on it. An empty text hides the title,
     * and a non-empty text shows it again, so a title hidden during init can be restored.
     */
    public void setTitleText(CharSequence text){
        this.title.setText(text);
        this.title.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setMessageText(CharSequence text){
        this.message.setText(text);
        this.message.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setButtonText(CharSequence text){
        this.action.setText(text);
        this.action.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setButtonSecondaryText(CharSequence text){
        this.action_secondary.setText(text);
        this.action_secondary.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the live button itself, so callers can attach listeners or change it directly.
     */
    public Button getAction(){
        return this.action;
    }
    public Button getActionSecondary() {
        return this.action_secondary;
    }
}
