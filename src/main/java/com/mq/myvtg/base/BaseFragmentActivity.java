/*
 * Hosts one fragment container: onCreate adds the subclass's root fragment on a fresh start,
 * showFragment replaces the current fragment with slide animations, and both push a back-stack
 * entry named after the fragment's simple class name, which is also its tag. popFragmentsTo and
 * dispatchToFragment look fragments up by that name, and isAtRootFragment relies on the root being
 * the only entry. Runtime permission requests wait in a SparseArray keyed by an increasing request
 * code until onRequestPermissionsResult runs the granted or denied callback.
 */
package com.mq.myvtg.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

public abstract class BaseFragmentActivity extends
        FragmentActivity {

    protected String tag = getClass().getSimpleName();
    /**
     * Static so codes stay distinct across instances in the process; it is incremented before use,
     * so the first code is 1001.
     */
    private static int requestCodeCounter = 1000;
    /**
     * Requests awaiting a result, keyed by request code; each entry is removed when its result
     * arrives.
     */
    private SparseArray<PermissionRequest2> pendingPermissions = new SparseArray<PermissionRequest2>();

    class PermissionRequest2 {
        public String[] permissions;
        Runnable grantedCallback;
        Runnable deniedCallback;
    }

    /**
     * Returns null until the root fragment has been added.
     */
    public Fragment getCurrentFragment() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(
                R.id.fragment_container);
        return currentFragment;
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.fragment_container, fragment,
                fragment.getClass().getSimpleName());
        // Since the back-stack name equals the tag, two instances of one class share a name, and
        // popping by name matches the most recent.
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    public void popFragmentsTo(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With flags 0 the named entry stays and only those above it are popped, for example stack
        // A, B, C popped to A leaves A; with one entry or none nothing happens.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack(tag, 0);
        }
    }

    public void dispatchToFragment(String sender, String classSimpleName,
                                   String eventCode, Object data) {
        // Only a fragment added with its default class-name tag can be found, and a match that is
        // not a BaseFragment is skipped without notice.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                classSimpleName);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onEventReceived(sender, eventCode, data);
        }
    }

    /**
     * Request a set of permissions the safe way, checking for permissions
     * granted before proceeding
     *
     * @param permissions
     * @param grantedCallback
     * @param deniedCallback
     */
    protected void requestPermissionsSafely(String[] permissions,
                                            Runnable grantedCallback, Runnable deniedCallback) {
        // Below Android M permissions are granted at install time, so the granted callback runs at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermissions = true;
            // Stops at the first missing permission; one missing permission causes the whole array
            // to be requested.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false;
                    break;
                }

            }

            if (!hasPermissions) {
                requestCodeCounter++;
                PermissionRequest2 request = new PermissionRequest2();
                request.permissions = permissions;
                request.grantedCallback = grantedCallback;
                request.deniedCallback = deniedCallback;
                this.pendingPermissions.put(requestCodeCounter, request);
                requestPermissions(permissions, requestCodeCounter);
            } else {
                // grantedCallback runs synchronously on this path and must be non-null here,
                // whereas onRequestPermissionsResult tolerates null callbacks.
                grantedCallback.run();
            }
        } else {
            grantedCallback.run();
        }
    }

    protected abstract Fragment createRootFragment();

    public boolean isAtRootFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Exactly one entry means only the root from onCreate remains; an exception from the
            // fragment manager counts as not at root.
            if ((fragmentManager).getBackStackEntryCount() == 1)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        // The fragment gets first chance and consumes the event by returning true; at the root the
        // task is sent to background instead of popping the last entry.
        if (fragment != null && (fragment instanceof BaseFragment)
                && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        if (isAtRootFragment()) {
            moveTaskToBack(true);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        // On recreation the FragmentManager restores the earlier fragments and back stack, so
        // adding the root again would duplicate it.
        if (savedInstanceState != null) {
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        Fragment rootFragment = createRootFragment();
        fragmentTransaction.add(R.id.fragment_container, rootFragment,
                rootFragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(rootFragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.logDebug(tag, "onRequestPermissionsResult");
        // Codes not in the map, such as requests made elsewhere, are ignored.
        PermissionRequest2 request = this.pendingPermissions.get(requestCode);
        if (request != null) {
            // Removed before the callbacks run, so each request's callbacks run at most once.
            this.pendingPermissions.delete(requestCode);
            // Granted only if the result covers as many permissions as were requested and every
            // result is PERMISSION_GRANTED; an empty, cancelled result fails whenever permissions
            // were requested.
            boolean hasPermissions = request.permissions.length == permissions.length
                    && permissions.length == grantResults.length;
            for (int permissionState : grantResults) {
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false;
                    break;
                }
            }

            if (hasPermissions) {
                if (request.grantedCallback == null)
                    return;

                request.grantedCallback.run();
            } else {
                if (request.deniedCallback == null)
                    return;

                request.deniedCallback.run();
            }
        }
    }
}
