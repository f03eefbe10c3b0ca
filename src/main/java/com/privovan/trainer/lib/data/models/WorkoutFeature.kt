/*
 * Maps each workout feature constant to the exact string the server uses for it, and resolves such
 * strings back to a constant by a linear scan. isLoopSection groups the two loop kinds.
 */
package com.privovan.trainer.lib.data.models

enum class WorkoutFeature(val serverName: String) {
    TandemUser("TandemUser"),
    BarMode("BarMode"),
    SpotterMode("SpotterMode"),
    EndSetAllowed("EndSetAllowed"),
    EndSetEnabled("EndSetEnabled"),
    EndSetSkip("EndSetSkip"),
    WorkoutSet("WorkoutSet"),
    Side("Side"),
    HandleSuggestedWeight("HandleSuggestedWeight"),
    MovementDemo("MovementDemo"),
    MuscleView("MuscleView"),
    NextButton("NextButton"),
    PrevButton("PrevButton"),
    SectionTitle("SectionTitle"),
    ExternalSectionTitle("ExternalSectionTitle"),
    SetInBlock("SetInBlock"),
    CalibrationResults("CalibrationResults"),
    McbControlMode("McbControlMode"),
    WeightOverride("WeightOverride"),
    PrescribedDuration("PrescribedDuration"),
    /**
     * The server string here differs from the constant name, so conversions must go through
     * serverName and forServerName and not through the enum's name or valueOf.
     */
    CircularCountdown("VisualCountdown"),
    SetTimer("SetTimer"),
    DurationGoal("DurationGoal"),
    DurationCountdown("DurationCountdown"),
    CountdownSound("CountdownSound"),
    StartSound("StartSound"),
    RepGoal("RepGoal"),
    RepsWithoutGoalCounter("RepsWithoutGoalCounter"),
    Seek("Seek"),
    Loop("Loop"),
    TimeFlexLoop("TimeFlexLoop"),
    TriggeredAudio("TriggeredAudio"),
    TriggeredText("TriggeredText"),
    /**
     * forServerName also returns this for any unmatched string, so a server sending "Unknown" and
     * one sending an unrecognised name look the same to callers.
     */
    Unknown("Unknown"),
    LowerThird("LowerThird"),
    WaitForEndSet("WaitForEndSet"),
    ProgressBlock("ProgressBlock"),
    WorkoutInfo("WorkoutInfo"),
    AutoEndSet("AutoEndSet"),
    Rest("Rest"),
    SetSummary("SetSummary"),
    GroupPosition("GroupPosition"),
    GroupOverlay("GroupOverlay"),
    GroupParticipantOverlay("GroupParticipantOverlay"),
    ContinueGroup("ContinueGroup"),
    ClosedCaption("ClosedCaption"),
    SetupHelp("SetupHelp"),
    TimeAdjustment("TimeAdjustment"),
    ArmPosition("ArmPosition"),
    DemoTrigger("DemoTrigger"),
    SectionGroup("SectionGroup"),
    HideAwcByDefault("HideAwcByDefault"),
    FakeWeight("FakeWeight");

    /**
     * True only for Loop and TimeFlexLoop; every other constant, Unknown included, yields false.
     */
    val isLoopSection: Boolean
        get() = this == TimeFlexLoop || this == Loop

    companion object {
        // Falls back to Unknown when no feature carries the given server name.
        @JvmStatic
        fun forServerName(serverName: String?): WorkoutFeature {
            // Scans all constants in declaration order on each call. A null argument matches
            // nothing, since every serverName is non-null, so it also ends at Unknown.
            for (value: WorkoutFeature in values()) {
                if (value.serverName == serverName) {
                    return value;
                }
            }
            return Unknown;
        }
    }
}
