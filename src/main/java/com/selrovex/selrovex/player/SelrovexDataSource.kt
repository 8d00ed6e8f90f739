/*
 * Implements a Media3 DataSource for encrypted audio files. Each file is decrypted in full with
 * the given Holocron into a fixed temp file in the cache, and that copy is streamed. open
 * decrypts, opens the copy and skips to the requested position. read serves bytes while counting
 * down bytesRemaining, and close releases the stream and asks the app to delete its cache file, so
 * calls follow the order open, read, close.
 */
package com.selrovex.selrovex.player

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import com.ak93.holocron.Holocron
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.interfaces.AppConstants
import com.facebook.FacebookSdk
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min
import timber.log.Timber

class SelrovexDataSource(
        private val holocron: Holocron
) : BaseDataSource(false) {
    private var fileInputStream: FileInputStream? = null
    /**
     * Bytes left to serve for the current spec, or C.LENGTH_UNSET when unbounded; read treats 0 as
     * end of input.
     */
    private var bytesRemaining : Long = 0
    private var decryptedFileUri : Uri? = null
    /**
     * Returns the length the player should expect, which is dataSpec.length as given and may be
     * C.LENGTH_UNSET.
     */
    override fun open(dataSpec: DataSpec): Long {
        try {
            // A null from decryption becomes FileNotFoundException, which the catch below rewraps,
            // so every failure in open reaches the player as IOException.
            decryptedFileUri = decryptAudiofileToCache(dataSpec.uri.path)
                ?: throw FileNotFoundException("Decrypted file unavailable")
            decryptedFileUri?.let { decryptedFileUri ->
                fileInputStream = FileInputStream(decryptedFileUri.path)
                fileInputStream?.let { fileInputStream ->
                    val skipped = fileInputStream.skip(dataSpec.position)
                    // skip returns fewer bytes than asked when the decrypted copy is shorter than
                    // the position; that is reported as EOF instead of serving from the wrong
                    // offset.
                    if (skipped < dataSpec.position) {
                        throw EOFException()
                    }
                    bytesRemaining = dataSpec.length
                    if (dataSpec.length == C.LENGTH_UNSET.toLong() && dataSpec.length >= Integer.MAX_VALUE) {
                        bytesRemaining = C.LENGTH_UNSET.toLong()
                    }
                }
            }
        } catch (e: Exception) {
            throw IOException(e)
        }

        return bytesRemaining
    }

    /**
     * Reports the decrypted cache copy's URI, not the encrypted file the spec pointed to.
     */
    override fun getUri(): Uri? = decryptedFileUri


    override fun close() {
        try {
            fileInputStream?.close()
        } catch (exception: IOException){
            throw exception
        } finally {
            // The reference is cleared even when close throws, so a later close will not touch the
            // old stream.
            fileInputStream = null
        }
        SelrovexApp.instance.deleteCacheFile()
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        var toRead = length
        // A zero-length request returns 0 before the stream is touched, as the DataSource contract
        // asks.
        if (toRead == 0) {
            return 0
        } else if(bytesRemaining == 0L) {
            return C.RESULT_END_OF_INPUT
        } else {
            if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
                // Caps the request at what the spec still allows: with 100 bytes remaining and
                // length 4096, toRead becomes 100.
                toRead = min(bytesRemaining.toInt(), toRead)
            }
            val read = fileInputStream!!.read(buffer, offset, toRead)
            // Reaching the stream's end while a bounded count remains means the file was shorter
            // than the spec said, so that throws. With an unbounded spec it is a normal end of
            // input.
            return if (read == -1) {
                if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
                    throw IOException(EOFException())
                }
                C.RESULT_END_OF_INPUT
            } else {
                if(bytesRemaining != C.LENGTH_UNSET.toLong()) {
                    bytesRemaining -= read
                }
                read
            }
        }
    }

    /**
     * Reads the whole encrypted file into one array sized by its length, decrypts it in memory and
     * overwrites the fixed temp file in the Facebook SDK cache directory, then returns that file's
     * URI. IOException, OutOfMemoryError and a missing or non-regular file are sent to Crashlytics
     * and yield null. A null path is only logged and yields null without a Crashlytics report.
     */
    private fun decryptAudiofileToCache(filepath: String?): Uri? {
            var exception : Throwable? = null
        if (filepath!= null) {
            val file = File("${FacebookSdk.getCacheDir()}/${AppConstants.AudioPlayerTempFilename}")
            val originalFile = File(filepath)
            if (originalFile.exists() && originalFile.isFile) {
                try {
                    val fis = FileInputStream(originalFile)

                    val buffer: ByteArray
                    try {
                        buffer = ByteArray(originalFile.length().toInt())

                        fis.read(buffer)
                    } finally {
                        fis.close()
                    }

                    val decryptedByteArray = holocron.decryptBytes(buffer)

                    val fos = FileOutputStream(file)

                    try {
                        decryptedByteArray?.let {
                            fos.write(decryptedByteArray)
                        }
                    } finally {
                        fos.close()
                    }

                    return Uri.fromFile(file)
                } catch (e: IOException) {
                    e.printStackTrace()
                    exception = e
                } catch (e: OutOfMemoryError){
                    e.printStackTrace()
                    exception = e
                }
            }
            else {
                Timber.i("decryptAudiofileToCache() " +
                        "originalFile.exists()==${originalFile.exists()} && " +
                        "originalFile.isFile()==${originalFile.isFile}")
                exception = FileNotFoundException("isFile() && exists() check failed!")
            }
        }
        else {
            Timber.e("decryptAudiofile filepath==null")
            return null
        }
        exception?.let { FirebaseCrashlytics.getInstance().recordException(it) }
        return null
    }

    /**
     * Builds a new source for each request, all sharing one Holocron; every instance writes the
     * same temp file name.
     */
    class Factory (private val holocron: Holocron) : DataSource.Factory {
        override fun createDataSource(): DataSource {
            return SelrovexDataSource(holocron)
        }
    }
}
