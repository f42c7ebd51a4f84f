/*
 * Full-screen policy consent popup. onInitView joins the tips text with the privacy and
 * registration policy names, greys the tips, and makes each name a clickable link that reports to
 * a UserPolicyListener. Agree notifies the listener and dismisses; cancel only notifies. The
 * listener is read at click time, so it can be set after construction.
 */
package com.brivatia.commonui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brivatia.commonui.R;

public class UserPolicyPermissionPopup extends Popup implements View.OnClickListener {
	private UserPolicyListener userPolicyListener;

	public UserPolicyPermissionPopup(Context context) {
		super(context, R.layout.user_policy_permission_popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onClick(View view) {
		final int vid = view.getId();
		// Cancel leaves the popup showing; closing it is up to the listener.
		if (vid == R.id.cancel) {
			if (userPolicyListener != null) {
				userPolicyListener.onCancelPolicy();
			}
		} else if (vid == R.id.agree) {
			if (userPolicyListener != null) {
				userPolicyListener.onAgreePolicy();
			}
			dismiss();
		}
	}

	@Override
	public void onInitView(View parent_view) {
		super.onInitView(parent_view);
		final Context context = getContext();
		parent_view.findViewById(R.id.agree).setOnClickListener(this);
		parent_view.findViewById(R.id.cancel).setOnClickListener(this);

		final TextView tv_content = (TextView) parent_view.findViewById(R.id.user_policy);
		String content = context.getString(R.string.agree_policy_tips);
		final String private_policy = context.getString(R.string.private_policy);
		final String register_policy = context.getString(R.string.register_policy);
		content = content + private_policy + register_policy;
		// indexOf returns the first match. With tips of length 20, a privacy name of 6 and a
		// registration name of 8, the spans cover 20–26 and 26–34, unless the tips text already
		// contains one of those names.
		final int private_s = content.indexOf(private_policy);
		final int private_e = private_s + private_policy.length();

		final int register_s = content.indexOf(register_policy);
		final int register_e = register_s + register_policy.length();

		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		// Greys only the lead-in text, from index 0 up to the privacy name.
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#9A9A9A")), 0, private_s, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		// Calls openPolicyUrl(false) for the privacy name; the registration span below passes
		// true.
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				if (userPolicyListener != null) {
					userPolicyListener.openPolicyUrl(false);
				}
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				// super applies the default link style, then colour and underline are overridden.
				super.updateDrawState(ds);
				ds.setColor(context.getResources().getColor(R.color.text_color_d7));
				ds.setUnderlineText(false);
			}
		};
		builder.setSpan(span, private_s, private_e, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		ClickableSpan span2 = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				if (userPolicyListener != null) {
					userPolicyListener.openPolicyUrl(true);
				}
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(context.getResources().getColor(R.color.text_color_d7));
				//设置超链接是否显示下划线
				ds.setUnderlineText(false);
			}
		};
		builder.setSpan(span2, register_s, register_e, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_content.setText(builder);
		// A transparent highlight hides the tinted background a tap would leave on the link.
		tv_content.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
		// Without LinkMovementMethod the TextView does not dispatch taps to the ClickableSpans.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setOnUserPolicyListener(UserPolicyListener l) {
		userPolicyListener = l;
	}

	public interface UserPolicyListener {
		void onCancelPolicy();

		void onAgreePolicy();

		void openPolicyUrl(boolean isRegister);
	}

	@Override
	public void show(View parent) {
		// Uses the anim_popup_dir animation and anchors at the bottom-end corner of the parent's
		// window instead of the top-left.
		setAnimationStyle(R.style.anim_popup_dir);
		showAtLocation(parent, Gravity.END | Gravity.BOTTOM, 0, 0);
	}
}
