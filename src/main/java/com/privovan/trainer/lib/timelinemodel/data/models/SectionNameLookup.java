/*
 * A zero-argument function object that maps the captured section's server name to a SectionName
 * through the companion's forServerName lookup, and repeats that lookup on every invoke.
 */
package com.privovan.trainer.lib.timelinemodel.data.models;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class SectionNameLookup extends Lambda<SectionName> implements Function0<SectionName> {
    public final Section section;

    public SectionNameLookup(Section section) {
        super(0);
        this.section = section;
    }

    @Override
    public final SectionName invoke() {
        return SectionName.Companion.forServerName(this.section.getServerName());
    }
}
