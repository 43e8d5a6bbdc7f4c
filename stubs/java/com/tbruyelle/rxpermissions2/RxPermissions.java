// Stand-in for the RxPermissions library com.tbruyelle.rxpermissions2: request(...) asks for the
// permissions that are not yet granted and emits whether all of them are granted: at once when none is
// missing, else once the user has answered. As in the library, a headless fragment (added to the
// activity, or to the fragment's children) makes the request and gets its result.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(String... permissions) {
        Activity host = activity != null ? activity : fragment.requireActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RequestFragment request = new RequestFragment();
        manager.beginTransaction().add(request, null).commitNowAllowingStateLoss();
        request.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return request.answer;
    }

    /** The headless fragment of one request: emits true when every asked permission was granted, then leaves. */
    public static class RequestFragment extends Fragment {
        private final PublishSubject<Boolean> answer = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
            answer.onComplete();
            requireFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
    }
}
