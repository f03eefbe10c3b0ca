/*
 * Turns a loaded segment file into a FetchStat that counts the bytes from startPosition to the
 * file's end, marked by where they came from.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer.datasource.segment

import java.io.File

class FetchStatMapper(val startPosition: Long) : (File, Long, Boolean) -> FetchStat {

    override fun invoke(cachedFile: File, position: Long, isFromCache: Boolean): FetchStat =
        if (isFromCache)
            /**
             * A 262144-byte file at 262144 with startPosition 300000 gives 224288.
             */
            FetchStat.FromCache(position + cachedFile.length() - startPosition)
        else
            FetchStat.FromNetwork(position + cachedFile.length() - startPosition)

}
