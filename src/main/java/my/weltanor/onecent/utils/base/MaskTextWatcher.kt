/*
 * Formats text as it is typed by adding the literal characters of a mask; buildNIC supplies a mask
 * with dashes after six and eight positions. beforeTextChanged records whether the edit removed
 * text. afterTextChanged then adds at most one mask character and skips deletions, so dashes can
 * be erased.
 */
package my.weltanor.onecent.utils.base

import android.text.Editable
import android.text.TextWatcher
import android.util.Log

class MaskTextWatcher(private val mask: String) : TextWatcher {
    private var isRunning: Boolean = false
    private var isDeleting: Boolean = false
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        // A deletion replaces more characters than it adds; for example, a backspace gives count 1
        // and after 0.
        isDeleting = count > after
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    // Inserts the mask's literal characters ('#' marks a free position) while the user types
    override fun afterTextChanged(editable: Editable) {
        try {
            if (isRunning || isDeleting) {
                return
            }
            // Blocks re-entry, since the append and insert below fire this callback again.
            isRunning = true
            val editLength = editable.length
            if (editLength < mask.length) {
                if (mask[editLength] != '#') {
                    editable.append(mask[editLength])
                } else if (editLength > 0 && mask[editLength - 1] != '#') {
                    // With the NIC mask, seven typed characters and no dash give length 7, so '-'
                    // goes in at index 6, before the seventh character.
                    editable.insert(editLength - 1, mask, editLength - 1, editLength)
                }
            }
            isRunning = false
        } catch (e: Exception) {

            e.message?.let { Log.e("MaskWatcher", it) }
        }

    }

    companion object {



        /**
         * [MaskTextWatcher]
         *
         * @return MaskWatcher for the NIC number format
         */
        fun buildNIC(): MaskTextWatcher {
            return MaskTextWatcher("######-##-####")
        }
    }
}
