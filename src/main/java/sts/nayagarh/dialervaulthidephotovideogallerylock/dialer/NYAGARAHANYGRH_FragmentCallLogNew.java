package sts.nayagarh.dialervaulthidephotovideogallerylock.dialer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import sts.nayagarh.dialervaulthidephotovideogallerylock.R;

/**
 * Call log screen whose layout holds the call log fragment. attachToRoot is false because the
 * fragment manager adds the view itself.
 */
public class NYAGARAHANYGRH_FragmentCallLogNew extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nyagarahanygrh_fragment_call_log_new, container,false);


    }

    /**
     * The layout's call log is a framework fragment, kept by the activity's framework fragment
     * manager; it is removed with this view so the next inflate of the layout adds a fresh one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        android.app.FragmentManager fragmentManager = requireActivity().getFragmentManager();
        fragmentManager.beginTransaction().remove(fragmentManager.findFragmentById(R.id.fragment_call_log)).commitAllowingStateLoss();
    }
}
