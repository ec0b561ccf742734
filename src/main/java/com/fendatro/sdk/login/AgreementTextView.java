/*
 * Built from XML through its two-argument constructor. The host then calls setListener, plus the
 * optional setters, to size the two texts in pixels or hide the separator between them. All view
 * fields are set once in initView and are assumed non-null by every later call.
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.sdk.utils.RUtils;

/**
 * Compound view: it inflates the fendatro_agreement layout into itself and forwards taps on the two
 * texts to one listener.
 */
public class AgreementTextView extends LinearLayout implements View.OnClickListener {


    OnAgreementClickListener listener;

    Context context;
    TextView fendatro_tv_agreement ;
    TextView fendatro_tv_privacy;
    TextView fendatro_tv_agreement_split;

    public AgreementTextView(Context context , AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        initView();
    }

    private void initView() {

        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the inflated children. Resource ids are resolved by type and name through
        // RUtils.addRInfo. If a name is absent from the layout, its field stays null and
        // setOnClickListener throws.
        LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(context).inflate(RUtils.addRInfo(context, "layout", "fendatro_agreement"), this, true);
        fendatro_tv_agreement = (TextView) linearLayout.findViewById(RUtils.addRInfo(context,"id" , "fendatro_tv_agreement"));
        fendatro_tv_privacy = (TextView) linearLayout.findViewById(RUtils.addRInfo(context,"id" , "fendatro_tv_privacy"));
        fendatro_tv_agreement_split = (TextView) linearLayout.findViewById(RUtils.addRInfo(context,"id" , "fendatro_tv_agreement_split"));
        fendatro_tv_agreement.setOnClickListener(this);
        fendatro_tv_privacy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (listener == null){
            return;
        }
        // Only the two texts are registered, so any view other than the agreement text means the
        // privacy text. Taps made before setListener is called are ignored.
        if (v == fendatro_tv_agreement){
            listener.onAgreementClick();
        }else{
            listener.onPrivacyClick();
        }
    }

    public interface OnAgreementClickListener{
        public void onAgreementClick();
        public void onPrivacyClick();
    }

    /**
     * Size is in raw pixels, not scaled units: 42 gives 42 px on any screen density.
     */
    public void setAgreementTextsize(int size){
        fendatro_tv_agreement.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }

    public void setListener(OnAgreementClickListener listener){
        this.listener = listener;
    }

    public void setPrivacyTextsize(int size){
        fendatro_tv_privacy.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden separator takes no space.
     */
    public void setSplitVisible(boolean isVisible){

        if(isVisible){
            fendatro_tv_agreement_split.setVisibility(VISIBLE);
        }else{
            fendatro_tv_agreement_split.setVisibility(GONE);
        }

    }

}
