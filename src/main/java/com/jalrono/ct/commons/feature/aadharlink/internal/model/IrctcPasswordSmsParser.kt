/*
 * Searches the device SMS inbox for the newest IRCTC password sent for a given user ID.
 * findLatestPasswordSms loads every inbox message and keeps those whose sender passes the
 * SmsConfig check (a regex or a fixed list) and whose body gives both a password match and an ID
 * equal to the requested one. It then sorts the matches newest first and returns the first.
 * SmsConfig is read again on every call, so changed settings apply to the next search. A failure
 * while reading is printed and leaves a shorter or empty result instead of an exception.
 */
package com.jalrono.ct.commons.feature.aadharlink.internal.model

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.jalrono.lib.utils.RegexUtils
import java.io.Serializable
import java.util.Date
import java.util.regex.Pattern

object IrctcPasswordSmsParser {

    private val TAG = IrctcPasswordSmsParser::class.java.simpleName

    /**
     * One accepted message: the full body, its inbox timestamp, the extracted password, the sender
     * address and which sender check accepted it. It is Serializable, so it can be put in a
     * Bundle.
     */
    data class PasswordSms(
        val msg: String,
        val smsTime: Date,
        val irctcPasswordFromSmsBody: String,
        val smsSender: String?,
        val regexEnabled : Boolean
    ): Serializable


    /**
     * Finds the latest SMS with the password according to the IRCTC ID.
     *
     * @param context Context to access the content resolver.
     * @param originalIrctcId The original IRCTC ID.
     * @return The latest PasswordSms object or null if not found.
     */
    fun findLatestPasswordSms(
        context: Context,
        originalIrctcId: String,
    ): PasswordSms? {
        val smsList = loadMatchingSms(context, originalIrctcId)
        // The cursor order is not relied on; sorting here makes firstOrNull the newest match, e.g.
        // matches at 10:00 and 10:05 give the 10:05 one.
        sortIRCTCPasswordSms(smsList)
        // Null when nothing matched or the inbox could not be read.
        return smsList.firstOrNull()
    }


    /**
     * Loads SMS messages from the device's inbox that match the given IRCTC ID based on regex or text patterns.
     *
     * @param context Context to access the content resolver.
     * @param originalIrctcId The original IRCTC ID.
     * @return A list of matching PasswordSms objects.
     */
    private fun loadMatchingSms(
        context: Context,
        originalIrctcId: String,
    ): MutableList<PasswordSms> {
        val passwordSmsList = mutableListOf<PasswordSms>()
        try {
            val uri = Uri.parse("content://sms/inbox")
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, "'date'")
            cursor?.use {
                // The mode and sender pattern are read once per load, so every row in one pass
                // uses the same sender check.
                val regexEnabled = SmsConfig.isRegexEnabled()
                val senderPattern = Pattern.compile(SmsConfig.senderRegex())
                while (cursor.moveToNext()) {
                    val smsBody = cursor.getString(cursor.getColumnIndex("body"))
                    val smsTime = Date(cursor.getLong(cursor.getColumnIndex("date")))
                    val smsSender = cursor.getString(cursor.getColumnIndex("address"))

                    if (regexEnabled) {
                        // find() accepts the sender if any part of the address matches, not only
                        // the whole address.
                        if (smsSender == null || senderPattern.matcher(smsSender).find().not()) continue
                    } else {
                        // In list mode the sender must equal an entry exactly.
                        val senderList = SmsConfig.senderList()
                        if (senderList.contains(smsSender).not()) continue
                    }

                    val irctcPassword = extractPassword(smsBody)
                    // Group 1 of idRegex must equal the requested ID exactly, case included; a
                    // body with a password but a different or missing ID is dropped.
                    val idFromRegex = RegexUtils().getMatchedGroup(smsBody, SmsConfig.idRegex(), 1)

                    if (idFromRegex == originalIrctcId && irctcPassword.isNotEmpty()) {
                        passwordSmsList.add(PasswordSms(smsBody, smsTime, irctcPassword, smsSender, regexEnabled))
                    }
                }
                cursor.close()
            }
        } catch (e: Exception) {
            // Any failure, such as a SecurityException without SMS permission, is printed, and the
            // matches gathered so far are returned.
            e.printStackTrace()
        }
        return passwordSmsList
    }

    /**
     * Extracts the IRCTC password from the SMS body using a predefined regex pattern.
     *
     * @param smsBody The body of the SMS message.
     * @return The extracted password or an empty string if not found.
     */
    private fun extractPassword(smsBody: String): String {
        // The whole first match, not a capture group, becomes the password.
        val pwdMatcher = Pattern.compile(SmsConfig.passwordRegex()).matcher(smsBody)
        return if (pwdMatcher.find()) {
            pwdMatcher.group()
        } else {
            ""
        }
    }

    /**
     * Sorts a list of PasswordSms objects in descending order of their SMS time.
     *
     * @param smsList The list of PasswordSms objects to be sorted.
     */
    private fun sortIRCTCPasswordSms(smsList: MutableList<PasswordSms>) {
        // Sorts in place by epoch milliseconds; messages with equal times keep their relative
        // order because the sort is stable.
        smsList.sortByDescending { sms -> sms.smsTime.time } // newest sms first
    }

}
