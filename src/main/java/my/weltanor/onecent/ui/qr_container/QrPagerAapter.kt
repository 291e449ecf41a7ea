/*
 * Supplies the pages of the QR payment pager: position 0 is ScanMeActivityDialog.get() and
 * position 1 is QrReaderFragment.get(). Each page also gets a title from getPageTitle.
 */
package my.weltanor.onecent.ui.qr_container

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import my.weltanor.onecent.ui.qrreader.QrReaderFragment
import my.weltanor.onecent.ui.scan_me.ScanMeActivityDialog
import my.weltanor.onecent.ui.scan_me.ScanMeBottomSheet

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen, and QrReaderFragment
 * relies on that to start its camera.
 */
class QrPagerAapter(fm: FragmentManager): FragmentPagerAdapter(
        fm,
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ScanMeActivityDialog.get()
            1 -> QrReaderFragment.get()
            else -> ScanMeBottomSheet.get()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "Scan me"
            1 -> "Scan QR"
            else -> "Scan me"
        }
    }

    override fun getCount() = 2
}
