/*
 * Holds the views of a card that shows web content or an image, with a header spinner and separate
 * empty and progress panels. Both constructors fill the same five references, and the header
 * title, overflow and container come from CardViewHolder through the root view.
 */
package com.cyreza.cards.viewholders

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner

import com.cyreza.dashboard.R
import com.cyreza.dashboard.databinding.NativeCardWebviewBinding

class CardWebViewViewHolder : CardViewHolder {
    @JvmField
    val webView: WebView
    @JvmField
    val imageView: ImageView
    @JvmField
    val spinner: Spinner
    @JvmField
    val empty: LinearLayout
    @JvmField
    val progress: LinearLayout

    constructor(binding: NativeCardWebviewBinding) : super(binding.root) {
        webView = binding.nativeCardWebview
        // The spinner is found by id on the root instead of being read from a binding property,
        // the same lookup the View constructor uses.
        spinner = binding.root.findViewById(R.id.card_header_spinner)
        imageView = binding.nativeCardImageview
        empty = binding.nativeEmpty
        progress = binding.nativeCardInnerBaseProgressbar
    }

    constructor(view: View) : super(view) {
        webView = view.findViewById(R.id.native_card_webview)
        imageView = view.findViewById(R.id.native_card_imageview)
        spinner = view.findViewById(R.id.card_header_spinner)
        empty = view.findViewById(R.id.native_empty)
        progress = view.findViewById(R.id.native_card_inner_base_progressbar)
    }
}
