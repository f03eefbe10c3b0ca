/*
 * Resolves a Section's SectionName from its server name when the task is invoked.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

class SectionNameProvider(val section: Section) : () -> SectionName {
    override fun invoke() : SectionName = SectionName.forServerName(section.serverName)
}
