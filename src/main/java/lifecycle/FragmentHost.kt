package lifecycle

import com.x.secret.browser.ui.base.BaseFragment

/**
 * An activity told which of its fragments is in the foreground: the fragment on resume, null on pause.
 */
interface FragmentHost {
    fun onFragmentForeground(fragment: BaseFragment<*, *>?)
}
