/*
 * Resolves a Section's SectionName from its server name when the task is invoked.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import tasks.BlockingTask

class SectionNameProvider(val section: Section) : BlockingTask<SectionName> {
    override fun invoke() : SectionName = SectionName.forServerName(section.serverName)
}
