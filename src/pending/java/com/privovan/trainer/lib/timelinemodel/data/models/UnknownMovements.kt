/*
 * Defines four fixed placeholder movements, one each for handle, bar, rope and ankle straps, each
 * built from a private OnMachineInfo declared just above it. Kotlin initializes an object's
 * properties in declaration order, so each options value must stay above the Movement that uses
 * it; otherwise onMachineData would receive null during initialization. The four share the same
 * description, coaching tip, empty cue list and null body, activation and muscle lists. They
 * differ only in id, names, accessory options, movementTypeId, appleId and, for ankle straps,
 * fixedEccentric20.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

/**
 * Generic movements for creating an original move with each accessory.
 */
object UnknownMovements {
    /**
     * The arguments are positional. The four option objects are identical except for the leading
     * Boolean, which is true only for the bar, and the fourth argument, which names the accessory,
     * so any other change should be made to all four together.
     */
    private val handleOptions = OnMachineInfo(
        false, "Middle", null, "Handles", true, 4, 0, 0.0, 0.0, 0, 0.0, 0.0, emptyList(),
        null, null, null, null, null, null,
        false, false, false, false, false, false, false,
        null, ResistanceType.Standard.serverKey,
    )
    /**
     * hasVideo is false and cueList is empty, so this movement supplies no video or cues.
     * useEccentric, applyWeights and isNative are true, as in the other three, and none of its
     * fixedEccentric flags is set.
     */
    val HandleMovement = Movement(
        id = "00000000-0000-0000-0000-000000000002",
        displayName = "Handle Move",
        shortName = "Handle Move",
        cueList = emptyList(),
        bodyList = null,
        activationList = null,
        squatPatternList = null,
        compoundList = null,
        opposingMuscles = null,
        crossoverMuscles = null,
        hasVideo = false,
        useEccentric = true,
        applyWeights = true,
        fixedEccentric10 = false,
        fixedEccentric20 = false,
        fixedEccentric30 = false,
        onMachinePhone = null,
        description = "Use this move to create an original movement. " +
                "Follow these steps to display the power, range of motion, reps, and more:\n" +
                "Select the weight and get in position. " +
                "Turn on the weights and perform the movement with your best form. " +
                "Turn off the weights to finish.",
        coachingTip = "These moves allow you to get creative and challenge yourself in new ways. " +
                "Performing these movements will not impact your strength score.",
        sortRank = null,
        onMachineData = handleOptions,
        movementTypeId = "a2ddf658-06ea-4d89-a473-d4bf365072d4",
        appleId = 0,
        isNative = true)

    /**
     * Matches handleOptions except that the leading Boolean is true and the accessory is
     * StraightBar.
     */
    private val barOptions = OnMachineInfo(
        true, "Middle", null, "StraightBar", true, 4, 0, 0.0, 0.0, 0, 0.0, 0.0, emptyList(),
        null, null, null, null, null, null,
        false, false, false, false, false, false, false,
        null, ResistanceType.Standard.serverKey,
    )
    /**
     * Apart from its ids, names, appleId and the options above, this is field for field the same
     * as HandleMovement.
     */
    val BarMovement = Movement(
        id = "00000000-0000-0000-0000-000000000003",
        displayName = "Bar Move",
        shortName = "Bar Move",
        cueList = emptyList(),
        bodyList = null,
        activationList = null,
        squatPatternList = null,
        compoundList = null,
        opposingMuscles = null,
        crossoverMuscles = null,
        hasVideo = false,
        useEccentric = true,
        applyWeights = true,
        fixedEccentric10 = false,
        fixedEccentric20 = false,
        fixedEccentric30 = false,
        onMachinePhone = null,
        description = "Use this move to create an original movement. " +
                "Follow these steps to display the power, range of motion, reps, and more:\n" +
                "Select the weight and get in position. " +
                "Turn on the weights and perform the movement with your best form. " +
                "Turn off the weights to finish.",
        coachingTip = "These moves allow you to get creative and challenge yourself in new ways. " +
                "Performing these movements will not impact your strength score.",
        sortRank = null,
        onMachineData = barOptions,
        movementTypeId = "a9254c1c-47ec-486d-bb29-f0cf6685f214",
        appleId = 130,
        isNative = true,
    )

    /**
     * Mirrors handleOptions with Rope as the accessory.
     */
    private val ropeOptions = OnMachineInfo(
        false, "Middle", null, "Rope", true, 4, 0, 0.0, 0.0, 0, 0.0, 0.0, emptyList(),
        null, null, null, null, null, null,
        false, false, false, false, false, false, false,
        null, ResistanceType.Standard.serverKey,
    )
    /**
     * Its description and coachingTip strings are copies of the other three, so rewording them
     * means editing all four movements.
     */
    val RopeMovement = Movement(
        id = "00000000-0000-0000-0000-000000000004",
        displayName = "Rope Move",
        shortName = "Rope Move",
        cueList = emptyList(),
        bodyList = null,
        activationList = null,
        squatPatternList = null,
        compoundList = null,
        opposingMuscles = null,
        crossoverMuscles = null,
        hasVideo = false,
        useEccentric = true,
        applyWeights = true,
        fixedEccentric10 = false,
        fixedEccentric20 = false,
        fixedEccentric30 = false,
        onMachinePhone = null,
        description = "Use this move to create an original movement. " +
                "Follow these steps to display the power, range of motion, reps, and more:\n" +
                "Select the weight and get in position. " +
                "Turn on the weights and perform the movement with your best form. " +
                "Turn off the weights to finish.",
        coachingTip = "These moves allow you to get creative and challenge yourself in new ways. " +
                "Performing these movements will not impact your strength score.",
        sortRank = null,
        onMachineData = ropeOptions,
        movementTypeId = "56e63c9c-538f-46b7-8c33-e21f80887145",
        appleId = 131,
        isNative = true,
    )

    /**
     * Mirrors handleOptions with AnkleStraps as the accessory.
     */
    private val ankleStrapOptions = OnMachineInfo(
        false, "Middle", null, "AnkleStraps", true, 4, 0, 0.0, 0.0, 0, 0.0, 0.0, emptyList(),
        null, null, null, null, null, null,
        false, false, false, false, false, false, false,
        null, ResistanceType.Standard.serverKey,
    )
    /**
     * This is the only one of the four with fixedEccentric20 set to true; every fixedEccentric
     * flag is false on the others.
     */
    val AnkleStrapMovement = Movement(
        id = "00000000-0000-0000-0000-000000000006",
        displayName = "Ankle Strap Move",
        shortName = "Ankle Strap Move",
        cueList = emptyList(),
        bodyList = null,
        activationList = null,
        squatPatternList = null,
        compoundList = null,
        opposingMuscles = null,
        crossoverMuscles = null,
        hasVideo = false,
        useEccentric = true,
        applyWeights = true,
        fixedEccentric10 = false,
        fixedEccentric20 = true,
        fixedEccentric30 = false,
        onMachinePhone = null,
        description = "Use this move to create an original movement. " +
                "Follow these steps to display the power, range of motion, reps, and more:\n" +
                "Select the weight and get in position. " +
                "Turn on the weights and perform the movement with your best form. " +
                "Turn off the weights to finish.",
        coachingTip = "These moves allow you to get creative and challenge yourself in new ways. " +
                "Performing these movements will not impact your strength score.",
        sortRank = null,
        onMachineData = ankleStrapOptions,
        movementTypeId = "6e42b4ed-2d95-456b-abd1-ffdfb848891f",
        appleId = 331,
        isNative = true,
    )
}
