/*
 * Shows a full-width dialog at the bottom of the screen with a male row and a female row, and puts
 * a check image beside the row whose SexEnum value equals the sex string it was given. Tapping a
 * row moves the check to that row, passes the choice to the listener and closes the dialog. The
 * constructor has to store the context, then find the views, then attach the listeners, because
 * each step uses what the step before it set.
 */
package com.quameza.android.jxt.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quameza.android.jxt.setting.util.SexEnum;
import com.quameza.android.jxt.teacher.R;

/**
 * 性别选择对话框
 */
public class SexDialog extends Dialog {


    private View vMale;
    private View vFemale;

    private ImageView vMaleSelected;
    private ImageView vFemaleSelected;
    private String sex;
    private SexListener listener;
    private Context context;

    /**
     * A null sex, or one equal to neither enum value, shows no check at first. The listener must
     * not be null, because each row click calls it.
     */
    public SexDialog(Context context, String sex, SexListener listener) {

        super(context, R.style.common_dialog);
        this.sex = sex;
        this.listener = listener;
        this.setCanceledOnTouchOutside(true);
        // Store the context before findViews runs, because findViews inflates the layout with it.
        this.context=context;
        findViews();
        setListeners();
        // The width, gravity and animation are set on the window only after findViews has set the
        // content view.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);

    }

    private void findViews() {

        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.personal_info_sexy, null);

        vMale = view.findViewById(R.id.male_rl);
        vFemale = view.findViewById(R.id.female_rl);
        vMaleSelected = (ImageView) view.findViewById(R.id.male_selected);
        vFemaleSelected = (ImageView) view.findViewById(R.id.female_selected);



        // The call is made on the enum value rather than on sex, so a null sex just hides the
        // image and does not throw.
        vMaleSelected.setVisibility(SexEnum.MALE.getValue().equals(sex) ? View.VISIBLE
                : View.GONE);
        vFemaleSelected.setVisibility(SexEnum.FEMALE.getValue().equals(sex) ? View.VISIBLE
                : View.GONE);

        this.setContentView(view);
    }

    private void setListeners() {

        ClickListener l = new ClickListener();
        vMale.setOnClickListener(l);
        vFemale.setOnClickListener(l);

    }

    /**
     * The check is moved, the listener is told, and then the dialog is dismissed, in that order.
     */
    void clickMale() {

        vMaleSelected.setVisibility(View.VISIBLE);
        vFemaleSelected.setVisibility(View.GONE);
        listener.onSelect(SexEnum.MALE);
        dismiss();
    }

    void clickFemale() {

        vFemaleSelected.setVisibility(View.VISIBLE);
        vMaleSelected.setVisibility(View.GONE);
        listener.onSelect(SexEnum.FEMALE);
        dismiss();
    }

    void clickCancel() {

        dismiss();
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Only the two row ids are handled. A click on any other view does nothing.
            switch (v.getId()) {

                case R.id.male_rl:

                    clickMale();
                    break;

                case R.id.female_rl:

                    clickFemale();
                    break;

            }
        }
    }

    public interface onSelectSexListener {

        void onSelect(int sex);
    }
}
