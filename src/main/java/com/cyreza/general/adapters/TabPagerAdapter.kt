/*
 * Base for the app's icon-keyed tab pagers. Callers register each tab with addItem, and from then
 * on a position in the icons list drives page creation in subclasses, the tab count and the custom
 * tab view. addItem fills icons and styles together, so index i in one list matches index i in the
 * other. Subclasses map an icon to a title resource by overriding getTabTitleResource; the default
 * returns null, which hides the title text.
 */
package com.cyreza.general.adapters

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.cyreza.dashboard.R

import io.github.inflationx.calligraphy3.CalligraphyUtils

abstract class TabPagerAdapter(context: Context?, fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    protected var icons: ArrayList<Int> = arrayListOf()
    protected var mContext: Context? = context
    private val styles = arrayListOf<String>()
    var isUsingTitles = false
        private set

    fun addItem(@StringRes icon: Int, style: String) {
        icons.add(icon)
        styles.add(style)
    }

    fun useTitles(useTitles: Boolean) {
        isUsingTitles = useTitles
    }

    /**
     * Returns the position of the item associated with the provided icon
     */
    fun getItemPositionForIcon(icon: Int): Int {
        // Returns -1 when the icon was never added.
        return icons.indexOf(icon)
    }

    override fun getCount(): Int {
        return icons.size
    }

    fun getTabView(position: Int): View {
        val inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(R.layout.tab_item_layout, null)
        val tab = view.findViewById<TextView>(R.id.icon)
        // The icon is a string resource drawn as a glyph in the font named by the style that was
        // passed to addItem for this position.
        CalligraphyUtils.applyFontToTextView(mContext, tab, styles[position])
        tab.setText(icons[position])
        val title = view.findViewById<TextView>(R.id.text)
        val resource = getTabTitleResource(position)
        // The title view is hidden when the subclass gives no resource or there is no context left
        // to resolve it.
        if (resource != null && mContext != null) {
            title.text = mContext?.getString(resource)
            title.setSelected(true)
        } else {
            title.visibility = View.GONE
        }
        return view
    }

    open fun getTabTitleResource(position: Int): Int? {
        return null
    }

    override fun saveState(): Parcelable? {
        return null
    }

    /**
     * Drops the context reference, after which subclass page-title lookups return empty strings.
     */
    fun destroy() {
        mContext = null
    }
}
