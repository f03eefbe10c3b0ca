/*
 * Thrown when a request is refused on a metered network.
 */
package com.privovan.timelineplayer.api

import java.io.IOException

class WrongConnectionException : IOException()
