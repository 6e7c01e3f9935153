package de.talnolor.utils.livedata

import talnolor.ChangeObserver
import talnolor.ObserverAdapter
import talnolor.ViewVisibilitySetter

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Keeps views in step with LiveData for as long as the owner lives.
 */
object BindingUtils {
    @JvmStatic
    fun bindVisibleOrGone(view: View, owner: LifecycleOwner, data: LiveData<out Boolean?>) {
        data.observe(owner, ChangeObserver(ViewVisibilitySetter(view)))
    }

    @JvmStatic
    fun bindVisibleOrGoneOnNull(view: View, owner: LifecycleOwner, data: LiveData<*>) {
        data.observe(owner) { view.visibility = if (it != null) View.VISIBLE else View.GONE }
    }

    @JvmStatic
    fun bindEnabled(view: View, owner: LifecycleOwner, data: LiveData<out Boolean?>) {
        data.observe(owner) { view.isEnabled = it == true }
    }

    @JvmStatic
    fun bindText(view: TextView, owner: LifecycleOwner, data: LiveData<out CharSequence?>) {
        data.observe(owner) { view.text = it }
    }

    /** Resource id 0 clears the text. */
    @JvmStatic
    fun bindTextResource(view: TextView, owner: LifecycleOwner, data: LiveData<out Int?>) {
        data.observe(owner) { if (it == null || it == 0) view.text = null else view.setText(it) }
    }

    @JvmStatic
    fun bindContentDescription(view: View, owner: LifecycleOwner, data: LiveData<out CharSequence?>) {
        data.observe(owner) { view.contentDescription = it }
    }

    @JvmStatic
    fun bindDrawable(view: ImageView, owner: LifecycleOwner, data: LiveData<out Drawable?>) {
        data.observe(owner) { view.setImageDrawable(it) }
    }

    /** Requests the focus for the view whenever the data turns true. */
    @JvmStatic
    fun bindFocussed(view: View, owner: LifecycleOwner, data: LiveData<out Boolean?>) {
        data.observe(owner) { if (it == true) view.requestFocus() }
    }

    /** Both ways: the data sets the check, a tap writes it back and tells [onChange]. */
    @JvmStatic
    @JvmOverloads
    fun bindCompoundButton(
        button: CompoundButton,
        owner: LifecycleOwner,
        data: MutableLiveData<Boolean>,
        onChange: ((Boolean) -> Unit)? = null
    ) {
        data.observe(owner, ObserverAdapter(3, button))
        button.setOnCheckedChangeListener { _, checked ->
            if (data.value != checked) {
                data.value = checked
                onChange?.invoke(checked)
            }
        }
    }

    /** Both ways: the data sets the text, typing writes it back and tells [onChange]. */
    @JvmStatic
    @JvmOverloads
    fun bindEditText(
        editText: EditText,
        owner: LifecycleOwner,
        data: MutableLiveData<String?>,
        onChange: ((String?) -> Unit)? = null
    ) {
        data.observe(owner) { text ->
            // Setting equal text again would move the cursor to the start.
            if (editText.text.toString() != (text ?: "")) editText.setText(text)
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()
                if (data.value != text) {
                    data.value = text
                    onChange?.invoke(text)
                }
            }
        })
    }
}
