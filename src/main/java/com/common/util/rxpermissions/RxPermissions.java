/*
 * request returns Observable.just(true) at once if everything is already granted. Otherwise it
 * attaches a PermissionFragment and returns that fragment's subject, which emits one value and
 * completes.
 */
package com.common.util.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for permissions and answers once: true when all of them are granted.
 */
public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // &= keeps false once any permission is denied; an empty array stays true.
            granted &= ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        PermissionFragment fragment = new PermissionFragment();
        FragmentManager fm = mActivity.getFragmentManager();
        fm.beginTransaction().add(fragment, "RxPermissions").commitAllowingStateLoss();
        // Runs the add now so the fragment is attached before requestPermissions, which throws on
        // a detached fragment.
        fm.executePendingTransactions();
        // The request code is not checked in the result callback.
        fragment.requestPermissions(permissions, 42);
        // A PublishSubject replays nothing, so subscribe before the platform answers.
        return fragment.subject;
    }

    /**
     * Headless fragment that receives the platform's answer, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        final PublishSubject<Boolean> subject = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            subject.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
