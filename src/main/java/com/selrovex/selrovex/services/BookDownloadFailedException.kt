/*
 * Exception subclass that only passes its nullable message through to Exception.
 */
package com.selrovex.selrovex.services

class BookDownloadFailedException(message: String?) : Exception(message)
