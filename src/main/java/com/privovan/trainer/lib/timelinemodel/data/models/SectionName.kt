/*
 * Lists the kinds of timeline section, each paired with the string the server uses for it.
 * forServerName turns an incoming string into an entry by a linear scan over entries, and falls
 * back to Unknown when the string is null or matches nothing. isLoopSection groups the two looping
 * kinds for callers that treat them alike.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

enum class SectionName(val serverName: String) {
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
     * This entry's server string differs from its Kotlin name, so lookups must always compare
     * serverName and never the enum name.
     */
    CircularCountdown("VisualCountdown"),
    SetTimer("SetTimer"),
    DurationGoal("DurationGoal"),
    DurationCountdown("DurationCountdown"),
    CountdownSound("CountdownSound"),
    StartSound("StartSound"),
    RepGoal("RepGoal"),
    Seek("Seek"),
    Loop("Loop"),
    TimeFlexLoop("TimeFlexLoop"),
    TriggeredAudio("TriggeredAudio"),
    TriggeredText("TriggeredText"),
    Unknown("Unknown"),
    LowerThird("LowerThird"),
    WaitForEndSet("WaitForEndSet"),
    ProgressBlock("ProgressBlock"),
    WorkoutInfo("WorkoutInfo"),
    AutoEndSet("AutoEndSet"),
    Rest("Rest"),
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
    FakeWeight("FakeWeight"),
    PowerBlock("PowerBlock"),
    EducationTransportControls("EducationTransportControls"),
    EducationArmPosition("EducationArmPosition"),
    EducationRepGoal("EducationRepGoal"),
    EducationProgressBar("EducationProgressBar"),
    EducationHideWeightDial("EducationHideWeightDial"),
    ProgressiveCalibrationResults("ProgressiveCalibrationResults"),
    EducationStartingWeightsBadge("EducationStartingWeightsBadge"),
    NextUpNotification("NextUpNotification"),
    HideSkipNavigation("HideSkipNavigation"),
    SkipForwardToPosition("SkipForwardToPosition"),
    SkipBackwardToPosition("SkipBackwardToPosition"),
    LargeNotification("LargeNotification"),
    LargeNotificationButton("LargeNotificationButton"),
    MediumNotification("MediumNotification"),
    NextWorkoutSet("NextWorkoutSet"),
    NextMoveDisplay("NextMoveDisplay"),
    PostAdvance("PostAdvance"),
    DemoMode("DemoMode");

    /**
     * True only for Loop and TimeFlexLoop; every other entry, Unknown included, returns false.
     */
    fun isLoopSection() = this == TimeFlexLoop || this == Loop

    companion object {

        @JvmStatic
        fun forServerName(serverName: String?): SectionName {
            // firstOrNull returns the first declared match, so each serverName must stay unique.
            // Any unrecognised string yields Unknown rather than throwing.
            return entries.firstOrNull { it.serverName == serverName } ?: Unknown
        }
    }
}
