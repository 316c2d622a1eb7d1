/*
 * Support screen with four clickable items, each of which starts an activity: the phone dialer
 * with a fixed number, a plain-text send intent addressed to a fixed mailbox, a web page view, or
 * PdfActivity. Each click goes through onClick, which picks the action by view id; initData has
 * nothing to set up.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.base.BaseFragment;
import com.melrobex.embersbbq.ui2.PdfActivity;

public class SupportFragment extends BaseFragment {

    @Override
    public View inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    public void dialTollFree() {
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call, so it
        // needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:18005550100"));
        startActivity(intent);
    }

    private void sendEmail() {
        // Any app that handles text/plain sends can answer; startActivity throws
        // ActivityNotFoundException if none is installed.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // 设置收件人的地址
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
        startActivity(intent);
    }

    public void openWebsite() {
        Uri uri = Uri.parse("https://www.vendor.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @OnClick({R.id.tv_toll_free2, R.id.tv_email2, R.id.tv_website2, R.id.btn_egg1000as})
    public void onClick(View view) {
        // Each case maps one bound view id to its action; an unknown id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_toll_free2:
                dialTollFree();
                break;
            case R.id.tv_email2:
                sendEmail();
                break;
            case R.id.tv_website2:
                openWebsite();
                break;
            case R.id.btn_egg1000as:
                startActivity(new Intent(getActivity(), PdfActivity.class));
                break;
        }
    }
}
