/*
 * Describes one exercise movement as read from JSON by Moshi, plus derived flags that callers read
 * instead of combining the raw fields themselves. Every constructor property has a default, so an
 * object missing a key still builds a Movement with an empty id, null text, false flags, zero
 * numbers or empty lists. The derived getters read only constructor values and onMachineInfo: its
 * accessory string is matched against the companion constants, and its resistanceType decides
 * isAero, isPilates and isResistance. The nested Known enum pins movement ids that isRest and the
 * goblet id set compare against, and isLocked checks the accessories list against a
 * caller-supplied set of connected accessories. Nothing is mutable, so each getter recomputes on
 * every read and results never go stale.
 */
package com.privovan.trainer.lib.timelinemodel.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true has Moshi's code generator build this class's adapter, keyed by each Json
 * name below; a key absent from the JSON leaves the Kotlin default in place. Parsing depends on
 * the Json names rather than the property names, which is how position is read from the sortOrder
 * key; renaming a property keeps parsing intact only if its Json name stays the same.
 */
@JsonClass(generateAdapter = true)
data class Movement(
        @Json(name = "id") val id: String = "",
        @Json(name = "name") val name: String? = null,
        @Json(name = "shortName") val shortName: String? = null,
        @Json(name = "muscleGroups") val muscleGroups: List<String> = emptyList(),
        @Json(name = "bodyRegion") val bodyRegion: String? = null,
        @Json(name = "bodyRegionDisplay") val bodyRegionDisplay: String? = null,
        @Json(name = "baseOfSupport") val baseOfSupport: String? = null,
        @Json(name = "pushPull") val pushPull: String? = null,
        @Json(name = "family") val family: String? = null,
        @Json(name = "familyDisplay") val familyDisplay: String? = null,
        @Json(name = "inFreeLift") val inFreeLift: Boolean = false,
        @Json(name = "onMachine") val onMachine: Boolean = false,
        @Json(name = "countReps") val countReps: Boolean = false,
        @Json(name = "hideReps") val hideReps: Boolean = false,
        @Json(name = "isTwoSided") val isTwoSided: Boolean = false,
        @Json(name = "isBilateral") val isBilateral: Boolean = false,
        @Json(name = "isAlternating") val isAlternating: Boolean = false,
        @Json(name = "offMachineAccessory") val offMachineAccessory: String? = null,
        @Json(name = "descriptionHow") val descriptionHow: String? = null,
        @Json(name = "descriptionWhy") val descriptionWhy: String? = null,
        @Json(name = "thumbnailMediaId") val thumbnailMediaId: String? = null,
        @Json(name = "onMachineInfo") val onMachineInfo: OnMachineInfo? = null,
        @Json(name = "imageAssetId") val imageAssetId: String? = null,
        @Json(name = "sortOrder") val position: Int = 0,
        @Json(name = "isGeneric") val isGeneric: Boolean = false,
        @Json(name = "relatedGenericMovementIDs") val relatedGenericMovementIDs: List<String> = emptyList(),
        @Json(name = "hiddenInMovePicker") val hiddenInMovePicker: Boolean = false,
        @Json(name = "secondsPerRep") val secondsPerRep: Double = 0.0,
) {
    // Values and helpers that need no Movement instance; they are created once, together with the
    // class, and shared by every instance.
    companion object {
        /**
         * These accessory strings are compared with plain == against onMachineInfo.accessory, so
         * letter case and spelling must match the JSON exactly. offMachineAccessory is never
         * compared against them.
         */
        const val AnkleStrapsAccessory = "AnkleStraps"
        /**
         * Read only by isPilatesLoops.
         */
        const val PilatesLoopsAccessory = "PilatesLoops"
        /**
         * Read only by isRopeMovement.
         */
        const val RopeMovementAccessory = "Rope"
        /**
         * Read by isBarMovement. Each of the four constants has exactly one matching getter, and
         * no other accessory name gets one.
         */
        const val StraightBarMovementAccessory = "StraightBar"

        /**
         * Built once when the companion initialises, from the ids of six Known entries. Because it
         * is a Set, isGobletMovement does a hash lookup rather than a scan, and listing an id
         * twice would have no effect.
         */
        val GobletMovementIds: Set<String> = setOf(
                Known.GobletSquat.id,
                Known.GobletSplitSquat.id,
                Known.GobletReverseLunge.id,
                Known.GobletCurtseyLunge.id,
                Known.GobletSquattoBench.id,
                Known.AlternatingGobletReverseLunge.id
        )

        /**
         * Exact, case-sensitive match on the id alone, so it works from a bare id string even when
         * no Movement has been parsed. Any id outside the six Known goblet entries returns false.
         */
        fun isGobletMovement(movementId: String): Boolean {
            return GobletMovementIds.contains(movementId)
        }
    }

    // Collects up to two accessory names, on-machine first, and drops whichever is null; if both
    // sources hold the same name, it appears twice. isLocked walks this list. For example, with a
    // connected set of {"Rope"}, a movement whose on-machine accessory is "StraightBar" is locked.
    // A movement with no accessories is never locked, and an empty connected set unlocks every
    // movement.
    val accessories: List<String>
        get() = listOfNotNull(
                onMachineInfo?.accessory,
                offMachineAccessory
        )

    // Reps are shown only when countReps is true and hideReps is false. hideReps overrides
    // countReps, and when countReps is false the result is false whatever hideReps holds.
    val displayReps: Boolean
        get() = countReps && !hideReps

    // With a null onMachineInfo the safe call yields null, which never equals the constant, so the
    // result is false rather than an exception. The other accessory getters behave the same way.
    val isAnkleStraps: Boolean
        get() = onMachineInfo?.accessory == AnkleStrapsAccessory

    // Requires an on-machine movement that is neither Aero, Pilates nor generic. Because isAero
    // and isPilates are false when onMachineInfo is null, such a movement reduces to onMachine &&
    // !isGeneric. isResistance is true exactly for Aero and Pilates, so this currently equals
    // onMachine && !isResistance && !isGeneric. Changing one definition without the other makes
    // the two disagree.
    val supportsRecoveryWeight: Boolean
        get() = onMachine && !isAero && !isPilates && !isGeneric

    // A null onMachineInfo gives false, never an exception.
    val isAero: Boolean
        get() = onMachineInfo?.resistanceType == ResistanceType.Aero

    // Same null handling as isAero; Standard and a missing onMachineInfo both give false.
    val isPilates: Boolean
        get() = onMachineInfo?.resistanceType == ResistanceType.Pilates

    // Checks only the on-machine accessory; an offMachineAccessory of "StraightBar" does not make
    // this true.
    val isBarMovement: Boolean
        get() = onMachineInfo?.accessory == StraightBarMovementAccessory

    // Both flags must be set; isTwoSided and isBilateral play no part here.
    val isCountingRepsAndAlternatingMovement: Boolean
        get() = countReps && isAlternating

    // On-machine accessory only, with the same null handling as isAnkleStraps.
    val isPilatesLoops: Boolean
        get() = onMachineInfo?.accessory == PilatesLoopsAccessory

    // This when has no else branch, so the compiler requires every ResistanceType constant to be
    // listed. Adding a constant to that enum stops this file compiling until a branch is added
    // here. Null and Standard give false, while Aero and Pilates give true, which makes the result
    // equal to isAero || isPilates.
    val isResistance: Boolean
        get() = when (onMachineInfo?.resistanceType) {
            // Reached at least when onMachineInfo is null, so movements without on-machine data
            // never count as resistance.
            null -> false
            // Standard is the one on-machine type treated as non-resistance.
            ResistanceType.Standard -> false
            ResistanceType.Aero -> true
            // Pilates is grouped with Aero here, matching the pair excluded by
            // supportsRecoveryWeight.
            ResistanceType.Pilates -> true
        }

    // Identifies the rest entry by id alone. No other field is consulted, so any Movement built
    // with Known.Rest's id reports true.
    val isRest: Boolean get() = this.id == Known.Rest.id

    // Matches the on-machine accessory only, like the other accessory checks.
    val isRopeMovement: Boolean get() = onMachineInfo?.accessory == RopeMovementAccessory

    // Locked when any required accessory is missing from a non-empty set of connected accessories.
    fun isLocked(connectedAccessories: Set<String>): Boolean =
            connectedAccessories.isNotEmpty() && accessories.any { accessory ->
                accessory !in connectedAccessories
            }

    // Fixed movement ids the code refers to by name. Each id is a string compared with plain
    // equality against Movement.id, so an entry matches only when the JSON carries exactly the
    // same text, including letter case. Renaming an entry changes its name and valueOf lookup but
    // not its id. Removing an entry breaks any reference to it, such as those in
    // GobletMovementIds.
    enum class Known(val id: String) {
        /**
         * The only entry isRest checks.
         */
        Rest("00000000-0000-0000-0000-000000000005"),
        NinetyNinetyArmSweep("87f2a7e5-f7e8-4dcd-b628-e9cc95270c5b"),
        NinetyNinetyHipStretch("50e2a938-eee8-4aa4-a82c-17bc9cd12340"),
        AlternatingBenchPress("eb067021-46de-433c-9262-deea70debde2"),
        AlternatingBicepCurl("92eb9caf-b1ea-4b3c-94ec-7d5e5fb1f476"),
        /**
         * Included in GobletMovementIds along with the five Goblet entries further down.
         */
        AlternatingGobletReverseLunge("91b999fa-d906-4785-b128-9c5aebfb22ac"),
        AlternatingNeutralLatPulldown("1f5e8776-3b9c-4fe7-80d1-75b5b28a4455"),
        AssistedReverseLunge("db0df66c-2a8f-4336-bbf5-0f8c3eea544d"),
        AssistedSquat("84df58e8-4b42-46ee-abb3-c953d1148fda"),
        BarbellBenchPress("c9afad76-751b-4f7a-99b7-6b5dc09d3901"),
        BarbellBentOverRow("ec9edd5f-4745-45b7-b78b-b7368839ca38"),
        BarbellBicepCurl("0b5e580d-f813-4f4e-81ae-2ed559f88a93"),
        BarbellChinup("56d65783-2054-4517-aa07-03051b2224cc"),
        BarbellDeadlift("c4f3f895-61c4-4916-9e11-6f3ec68e8dba"),
        BarbellFrontRackedReverseLunge("1b74ca5c-1633-42d3-a9dd-eebc3b505d75"),
        BarbellFrontRackedSplitSquat("380f1643-9a10-4ef5-bda3-ef7bde449c57"),
        BarbellFrontRaise("5c740fbf-6d28-4fba-912d-040e4d1c92e1"),
        BarbellFrontSquat("f2f15034-7c0f-4a9d-8f21-24ca3abadd93"),
        BarbellHipThrust("d44826e1-f6b3-4bed-9d6f-8456d9cde3ec"),
        BarbellLateralLegRaise("f80654dc-d987-4734-bf8b-b135ef30a7d3"),
        BarbellLyingGluteBridge("b686f885-427c-4e64-9aa3-4b485c82678e"),
        BarbellPullover("9806547f-2029-4c0a-94cc-d43b7b46da6c"),
        BarbellRDL("ef5f1802-a99e-4e56-b473-32bbf353fb73"),
        BarbellSeatedLatPulldown("04b05efe-4873-4dc1-b178-a5173e0588d9"),
        BarbellSeatedOverheadPress("a906fa8b-a55d-4acf-b350-c6b12f77bf40"),
        BarbellSingleLegRDL("2815c323-5b94-47f2-b946-3b10af26d02b"),
        BarbellSkullCrusher("7e40f53a-78a5-4620-b903-4bc81d05cbe2"),
        BarbellSquattoPress("16323ff6-8dab-4f03-afec-0488986d1784"),
        BarbellStraightArmMarch("a8468ca2-8951-4a99-a298-4eb8adb9a3b4"),
        BarbellStraightArmPulldown("f94f667d-5fe2-4bf7-b87e-ca705d5b627d"),
        BarbellSumoDeadlift("7f71d0b7-43ba-4f06-b47c-3527a6421432"),
        BearHold("c1233ebd-7114-445b-a4f5-30ed444b4d50"),
        BenchChestFly("03c61400-a790-4fa9-bd34-961500820437"),
        BenchPress("8edc0211-4594-4e5e-8e1b-b05dfc1d67c7"),
        BentHollowRocking("6463dfb7-0bf5-474e-8ce1-93460346361c"),
        BentKneeCalfRaise("36df9b2c-629e-4b62-9361-d64272c71215"),
        BentOverRow("b49810b9-44bd-4e7d-9b5d-88029681d855"),
        BicepCurl("dffe549f-179e-4cae-b43e-9a4af6cb1bc7"),
        BirdDog("d313ccd4-ad81-415c-8ce9-362f5e6696f3"),
        BirdDogw_Row("3fbe5a3b-2140-473a-be43-2d19f19a1b59"),
        BodyweightAlternatingReverseLunge("0b8f03ae-b64a-45c5-8443-dd955637777f"),
        BodyweightBulgarianSplitSquat("b930fb0b-f492-47ca-b776-9c53654e345c"),
        BodyweightSingleLegRDL("391cc5b7-5074-4e88-b9d9-098231476a15"),
        BodyweightSplitSquat("99a561e8-ecf0-423f-848d-7116e8bb1189"),
        BodyweightSquat("02ba615d-2fa1-4216-81ee-127b9b58644c"),
        BretzelStretch("820c93fa-3d44-48a3-903e-6d1e8b32823c"),
        BroadJumptoBackpedal("e4797e87-bef3-40cc-a1b3-ec160337ca00"),
        BulgarianSplitSquat("88135233-36ea-43f4-aee8-1d33f18fe185"),
        BulgarianSplitSquatw_HipInternalRotation("2b1e45e5-1d18-4332-806b-2f833176dffc"),
        Burp("2df095be-63ee-4300-bef6-18870c797ff2"),
        Burpee("3e429dce-dc23-4ba8-91d0-d36d1c255a41"),
        ButtKicker("1ade96ac-867d-4c84-a5ac-ce6b674989ad"),
        Cat_Cow("5f31af31-f322-4b88-9ec2-8a2ae8e6e936"),
        Clamshells("ec99fdf6-a953-4d7f-bb46-6ab34b18d4ef"),
        CloseGripBarbellBenchPress("3b3f0628-37ce-4985-ab71-8ae10141ed98"),
        Crunch("41934390-f413-4df3-a350-61c6b116abea"),
        DeadBug("4b6c5ef1-ef10-437e-8aa3-835bc8ecfc8e"),
        DeclineChestFly("f4d78bdf-f70c-4f3c-bccb-78e9ff80f9fb"),
        ElevatedGluteBridge("d9f6fb59-9bb9-469c-ad65-a9b620535a7d"),
        ElevatedSingleLegGluteBridge("636f95b7-1c65-4428-a1a5-14cc0f18c4da"),
        ExternalShoulderRotation("5bd3f11f-989d-4b7a-8399-0df678113b73"),
        FarmerMarch("b11f89b0-5470-44a2-b70a-5391e972eb71"),
        FloorSlide("48af40e8-1b93-4658-a31b-ccbfa3b14472"),
        FootElevatedLateralBridge("a2c09363-d4a3-46c1-a4c2-4fcfe42ef19b"),
        FootElevatedPushup("856961a3-6f59-49fa-98e8-42562309a7ca"),
        FrontRaise("794e3822-200b-49c0-b722-debf341d4a5d"),
        GluteBridge("d9966062-96ae-43e5-a896-8df13eb31c48"),
        /**
         * GobletCurtseyLunge, GobletReverseLunge, GobletSplitSquat, GobletSquat and
         * GobletSquattoBench, together with AlternatingGobletReverseLunge above, make up
         * GobletMovementIds. Adding a goblet entry here does not add it to that set automatically.
         */
        GobletCurtseyLunge("8c86cb06-c6bc-4566-a99a-16baf7215789"),
        GobletReverseLunge("8905f979-603d-4ed3-890b-d245c5cf9ba4"),
        GobletSplitSquat("4bb481a8-567d-430b-b014-9f27bba7a802"),
        GobletSquat("2bd4de7e-d0d0-4aab-ac2d-8511cc80d918"),
        GobletSquattoBench("b74bbdaf-8a92-497e-ab9e-88e8e1c161b0"),
        HalfKneelingAlternatingOverheadPress("77c3e119-33e8-4a70-85d1-9c29ace43f20"),
        HalfKneelingChop("1ccf6cfe-26a5-4f9a-96be-0dab6b5f96f5"),
        HalfKneelingLift("56b1c9b5-8240-4f2d-aa92-badc0dd62176"),
        HalfKneelingOverheadPress("ead86c43-e68b-403b-a54f-25f9213a35bc"),
        HalfKneelingPallofPress("6f306d4c-897a-49d3-b300-0a07de26bc0c"),
        HalfKneelingSingleArmOverheadPress("b5909b6d-21b0-41c0-b3ee-852f529c6afc"),
        HalfKneelingSingleArmPulldownContralateral("1c432cc6-60ff-46eb-9d1d-72cd1c08174d"),
        HalfKneelingSingleArmPulldownIpsilateral("bc730d06-ef89-4fc9-8e23-886a6d22dcd9"),
        HalfKneelingSingleArmRow("b4caae56-c6f8-430f-ac33-15d4fed8d8af"),
        HalfKneelingVerticalPush_Pull("ca4839e2-8f10-47a2-97d8-808ea80f9288"),
        HalfTurkishGet_up("7656bbe3-3333-4a57-8d44-09e6b70be19f"),
        HammerCurl("2cb2b3f2-ff44-49f6-9938-915295db1e82"),
        HamstringWalkout("32d2ea05-024b-4b98-95eb-079b9f62864d"),
        HighKnee("f8516030-50ee-4a65-baed-15b38d1ce63e"),
        HipRaise("79df9602-0aca-4e39-b9d3-d49b5f76b12f"),
        HollowBodyRocking("d45ce363-e14c-4442-9061-d75e5a6ff4f9"),
        InclineChestFly("f99ab88a-190a-42bb-b145-298b83b39233"),
        InclinePillarBridge("ae6fddf5-0ec6-4169-9aab-dc35828508f1"),
        InclinePushup("a4c2835f-332c-4064-9933-2b9586d6e648"),
        InlineChestPress("8e82d264-dc5b-4ff1-8548-5a75142cb442"),
        InlineChop("e990622a-b138-4283-9475-7201ddb9edd4"),
        InlineLift("b62564d5-f986-4a75-afc5-1bf2d3d7c3c1"),
        InternalShoulderRotation("2d93569f-e374-44fc-bf76-917a3ad61594"),
        IsoSplitSquat("c4adea15-ee05-4082-92d5-4702af424191"),
        IsoSplitSquatChop("c234a1ff-547d-4c59-a375-497f3e37d0b1"),
        IsoSplitSquatLift("b68dd564-eb27-4b76-904f-67e25cf6de8c"),
        IsoSplitSquatPallofPress("71d78981-b0a9-40a4-8235-2485e2116bf5"),
        IsoSplitSquatSingleArmChestPress("2916e77f-31a3-450c-9af1-ce4e26e9cdb0"),
        IsoSquatHold("124bbdb1-482d-4045-ae84-72b4e2eb65e0"),
        JumpLunge("d1e3eb78-ebf3-4725-9676-f3a61535fa41"),
        JumpSquat("43079c20-bbd1-4cfb-85fc-6e79e4f25967"),
        JumpingJack("de6a9c09-dd23-4a00-916b-11d6b75642e9"),
        KneelingCableCrunch("f1910308-4e18-4d18-a3c8-19e2c7c460ca"),
        KneelingObliqueCableCrunch("de161117-9b21-44f0-9165-1a379474e749"),
        LateralBenchJump("1df7c409-4ca1-4ce0-9b5d-8767ca3c6770"),
        LateralBridge("d7f2eac2-d0b5-4d85-9977-97278607e34b"),
        LateralBridgew_Rotation("7e662049-f067-46f2-b83a-33d9ce1ea6a3"),
        LateralBridgew_Row("d509c836-0e78-48d5-8daf-3900add72be4"),
        LateralCrawl("518e3e7b-99f9-4c1d-b374-f7905eced882"),
        LateralLunge("a4718680-b481-46bc-9309-6101a342d9bc"),
        LateralMountainClimber("7bc2c77c-7726-4bbe-ab3f-99e5add3ab8c"),
        LateralRaise("7dad8063-0eba-4cf7-bcd8-9c12e9515be0"),
        LateralWalkOut("db8e5581-d56e-4925-bfb2-f47e3b692f4d"),
        LeopardCrawl("481e4edf-06ab-48b3-a576-ad67365ff052"),
        LowSquatWalkOut("ae08e77e-ab5e-4b17-aeba-20e8ed12d9f5"),
        LyingBicepCurl("af1785f9-cd7b-4725-ba56-3ea4eae038c2"),
        LyingFaceCurl("6b526e88-90a3-4724-931c-f667e2add45c"),
        LyingHamstringStretch("7f8ad867-c219-4320-a50d-900e9baabf76"),
        MarchingGluteBridge("bf0bbda8-9515-46dd-8d82-bd57c0cfb85b"),
        MiddleChestFly("e12dd59c-f1c3-4e2d-bc54-593863b643d0"),
        MiniSumoSquat("9b9c5754-bbfe-4ae4-b531-e4adc6fa4fec"),
        MountainClimber("8a1062fa-0e41-4fac-828d-88d3139102d4"),
        MountainClimberTwist("13e0435f-41bc-4332-8efa-a1b4afcb21bb"),
        NeutralGripDeadlift("a9756142-cce9-4720-ba97-2a84a1cf865b"),
        NeutralLatPulldown("0c498470-12f9-4b8b-83e8-940e70f7b967"),
        NeutralSingleArmStraightArmPulldown("9eeb123a-e072-439a-aa28-3fc490fadfa4"),
        OverheadTricepExtension("9b0b0dad-6f86-4832-9dee-e6eaf4fad8b9"),
        PillarBridge("596e53e7-6213-4626-b64e-d8cd0c947fd1"),
        PillarBridgew_Row("526891db-c314-4bc4-9656-25e78f2e2ae5"),
        PlankJack("006e2157-32cf-4044-9be3-2a04b04cbceb"),
        PlankWalkOut("6696ef4a-72d3-4754-bc1f-4c5036a524ce"),
        PlanktoToeTap("7fb8d820-514b-4936-a4d5-f19ed68ed7b6"),
        Plankw_Reach("f19f734d-704e-4e71-984d-bcbc61de692b"),
        ProneBenchHamstringCurl("bb513fde-19c8-4490-bfc8-d8e71b81b52a"),
        ProneBenchSingleLegHamstringCurl("752e2f27-11d5-4758-801d-f030ac5eac7c"),
        ProneShoulderSweep("6c06db83-63df-40ba-b1b7-71720f06e75a"),
        PullThrough("f227965f-12fc-4d6a-8e80-5cf624e69e86"),
        PulloverCrunch("cdbed252-5ddb-4106-9180-d535df59f52e"),
        Pushup("6d6ad0f3-a332-418f-8746-d47f2ff17c6a"),
        PushuptoPlank("76fad22d-5fc5-4e4e-bcff-cbcfa9d5a4f6"),
        QuadHipStretch("aed09583-aaf2-4b99-b991-f4d76a3ea494"),
        QuadHipStretchw_Bench("4bc167d1-a598-49f5-897b-c7a7724e9df2"),
        QuadrupedDonkeyKick("daa55e45-1f8a-4c36-93f9-5ddccebf08e6"),
        QuadrupedHipCircle("2d9bf227-a36c-4b97-b1c3-049ffa48a344"),
        RDL("b551d374-8525-4528-be61-7fc828c9ce58"),
        RackedOffsetSplitSquatw_Rotation("d4634ec3-7a7f-49b2-b2a5-e965aaa67744"),
        RackedOffsetSquat("03157c8a-2c1b-41cb-a8c3-7169033bb094"),
        RackedReverseLunge("7e9109b1-47cc-44ce-ad5f-957c52eea105"),
        RackedSquat("7d6175b3-1351-4dad-830e-632ab3e6ecb6"),
        RackedSquattoBench("cc0aaa36-dd08-4be3-852e-cf6365f840ce"),
        ReachandRotateCloser("fb0ceb84-2a21-4428-aa52-58abbce66a5f"),
        ReachandRotateOpener("280df243-f928-4662-9851-b703614b3e87"),
        ResistedAlternatingLunge("d0211436-8cfe-43b7-841e-638f67ec2b60"),
        ResistedCalfRaise("46fd7421-c0f3-4d92-9488-27471a4097c7"),
        ResistedDNSStar("4a377a61-5a09-4ece-a627-74b70386e992"),
        ResistedDeadBug("926ba82f-8b50-4c59-ac8f-87ae81732f47"),
        ResistedDeepLunge("206dbbce-c14b-4c34-8d68-37b7aafbea00"),
        ResistedGluteBridge("93457225-18db-41bc-974e-e874fb4d07d1"),
        ResistedHipRaise("3f86da6a-6e2c-44fa-8279-d8a361be2d6c"),
        ResistedLateralLunge("f8bad1ec-c502-4379-b2f4-e9198245e534"),
        ResistedLegLowering("fe132c4a-69bc-427d-8a94-93413709be25"),
        ResistedLegRaise("5b5155a1-d1c4-4bf7-8f26-097fc9568cf5"),
        ResistedStepUp("4b4e3a95-d62a-40b5-873c-1287432c1824"),
        ReverseFly("b5734d70-a131-4f7e-8553-8f4874d858e6"),
        ReverseGripBarbellBicepCurl("bbf70900-fc6f-4057-86fb-34e0dd0f328f"),
        ReverseGripBarbellTricepExtension("3ab05f57-b729-4abe-a15e-00a1680f2547"),
        ReverseGripBicepCurl("4172950f-6e31-4f42-be04-45f2ca641d21"),
        ReverseGripTricepExtension("0e17b36b-37b4-4c6f-accb-979dfaaf30d2"),
        ReverseLunge("963ff377-e0cf-4760-962c-d8924bcaa67f"),
        ReverseLungew_Hop("01c29777-688d-4174-861e-e1de32a292f5"),
        ReverseLungew_Rotation("f5aa94ec-bdc1-4cf6-b306-a5c359dc248d"),
        ReverseLungew_SingleArmRow("b5aa04b0-19d9-4553-ab28-18959d33abe4"),
        RotationalChop("329bc87e-d7a2-47f4-9a65-fd19cf24b144"),
        RotationalLift("d9b1c1a7-4809-475a-b28b-565069c46452"),
        RotationalRow("3d0c5a39-646a-4d21-b6b0-734e415b62c6"),
        RunnersLunge("2f5153ed-1360-4263-850b-4ace86efad46"),
        ScapularPushup("52d7ed26-f38c-4e32-babe-fb9be48d515b"),
        SeatedAlternatingBicepCurl("a136ca01-f0d8-46ed-a4e1-9e94c457422e"),
        SeatedAlternatingOverheadPress("d2454e78-e0ad-40ba-bf4f-9e4d981a2966"),
        SeatedAlternatingRow("dda6c9c4-4142-43a0-ab41-092d842e8bf0"),
        SeatedBicepCurl("65ebd242-b9d3-405d-9922-0c6e3df0ce22"),
        SeatedLatPulldown("5ac0e785-c473-43d6-b1de-cc7befeac449"),
        SeatedOverheadPress("c3387b0d-c4e4-470f-aa7a-1fe20a3ce071"),
        SeatedPallofPress("ee792812-174b-4d87-bdfe-be33f1fa5e23"),
        SeatedRow("517eadf3-84a0-4800-96f3-072f4a53c7f8"),
        SeatedSingleArmLatPulldown("7a9bbcf9-22d3-4447-9096-585e162bc5c3"),
        SeatedSingleArmOverheadPress("f15f586b-90f6-426c-b445-3415c1d4fea0"),
        ShoulderShrug("772c57de-5c39-4e9d-8e09-32326437433f"),
        ShoulderTapPlank("5c43660f-c700-4bda-9ce5-16b12f2db2dd"),
        SingleArmBenchPress("656d4ed1-df6b-48bf-9c6d-9e5a40ffb269"),
        SingleArmBentOverRow("97854f66-63ce-4d82-8d62-554a19174113"),
        SingleArmDeadlift("d02af998-53da-4042-8441-2f6f7c22b8b0"),
        SingleArmDeclineChestFly("f46db1df-b6eb-4a37-b34b-74b7ea2826da"),
        SingleArmInclineChestFly("c4c247a4-20d5-4cf7-8fec-9548c8a68a8f"),
        SingleArmLateralLegSwing("9dd867e1-4304-4d85-b0bb-fcddce573c3c"),
        SingleArmPulloverw_SingleLegHipThrustContralateral("e1f02f99-0117-48e6-8c4c-ddc104630615"),
        SingleArmResistedLegRaise("7bcf844b-0f88-492b-a018-6f874c80b99a"),
        SingleArmRotationalPunch("70bc255e-0662-44bc-b632-dd093f7ae7a9"),
        SingleArmSingleLegRDL("5276eb41-fd52-4d32-8e25-033f2b2a7d1c"),
        SingleArmSquatRow("0ba88eb7-9505-4439-95de-c0bfbaa6e060"),
        SingleArmTricepExtension("3671753e-8f7a-43b9-b20c-fce4a0991a0a"),
        SingleLegChop("b935c139-fd87-49bb-b83e-f38a33494a02"),
        SingleLegDeadBug("e35a0d48-3858-41f2-b39b-97b12638da82"),
        SingleLegGluteBridge("4ccc12f5-f15a-4345-8b13-290f5fdb74c1"),
        SingleLegPallofPress("15acaa71-011b-4dc1-b932-1b3d00c1115b"),
        SingleLegRDL("465987e9-92f2-4c8e-9df8-890e1355f3c6"),
        SingleLegStandingChestPress("327a3b0b-f58f-4eb2-a552-ac31acf27a2d"),
        SingleLimbBirdDog("08758d6d-a9c0-4b67-bd71-3a3a0431a454"),
        SkaterBound("0720ba8b-e731-4022-b0d9-ff741e266c39"),
        SkullCrusher("52f1a3a8-6a76-46b7-ba3b-d5ceba0ddbc9"),
        SpidermanCrawl("ad514cdb-b02e-4376-9497-eed35dca7b46"),
        SplitSquat("c7737825-dd6f-44b4-9b25-6ee66b43d07d"),
        SprinterCrunch("a0fab5e9-8413-4114-b7d5-10bb526a8279"),
        SquatJack("4efd8866-768f-4fb5-805b-abcde181e909"),
        SquattoPress("ceda4364-ca24-491c-8138-70d9a330747d"),
        Squatw_Row("0f17a471-36bb-4209-b8bf-8e895240d4d5"),
        StandingAlternatingPush_Pull("fbc2ac0a-3051-458b-9c76-0f4c3093400e"),
        StandingBarbellOverheadPress("eabcfa09-599a-4efd-8997-de107832de01"),
        StandingChestPress("ce9f5bf6-df1f-430b-a69e-89b455664b53"),
        StandingChop("596e7a05-1086-4045-84fb-2b8a2edc88dd"),
        StandingDeclineChestPress("fed3841a-f6a4-4bb0-a8b6-ee3bdd69edc6"),
        StandingDiagonalGluteKickback("7b635e41-d9d1-475b-b4a6-e2779cfe5bf1"),
        StandingDonkeyKick("029ea28e-328b-422e-a410-f1a8fc39c324"),
        StandingFacePull("2e706f78-af9a-41cb-aaaf-20df3212b690"),
        StandingHipAbduction("9bb67ac6-735c-4830-b2af-d3c0945892b3"),
        StandingInclinePress("5d0936a8-2d9f-46f3-8d42-8e39a8781198"),
        StandingLegExtension("61ff1f2b-f821-4078-a36f-675e40c8b694"),
        StandingLift("12d4e320-fc8a-43cd-842c-5934b4bba3c8"),
        StandingOverheadPress("15e61478-bbe3-41dc-a45c-7dd857bb8968"),
        StandingPallofPress("ea30d4b4-4b45-4dc6-a4ee-1b8a85eb88f9"),
        StandingSingleArmRow("6143f6f7-a9ad-4c8b-a63e-c44f59526014"),
        StandingSingleLegHamstringCurl("27b7f142-837d-4ecf-93dd-7c13269106df"),
        StandingStraightLegGluteKickback("05b255f5-89a9-4e1c-819d-0bfa7bab2e27"),
        StepUp("19af8704-2730-409f-b668-013554ffa510"),
        StraightArmPulldown("59bc17c2-b92f-4c70-a157-fcc6b8aa44e2"),
        SuitcaseDeadlift("0cbe3d68-2026-41fe-a2fc-a598f7dc0b2c"),
        SuitcaseMarch("2e98a197-beea-4c29-afe6-5e8b9f27ca6e"),
        SuitcaseReverseLunge("61402e4e-bded-4ef8-ba91-77c0c72dbb35"),
        SumoSquatStretch("aee454a3-0d31-41c6-825b-6c7537cd17e5"),
        SuperheroIsoHold("99624d39-7233-4f2b-8d47-d1f92a684bf4"),
        TallKneelingPallofPress("40244ea9-22a6-4112-86c8-662aaa2da058"),
        TallKneelingSingleArmChestPress("408611a4-684c-4fbc-bc7f-215939e854a3"),
        TallKneelingSingleArmLatPulldown("406f12cb-3aaa-43e8-af19-23c6f28c31d3"),
        TricepExtension("8571813d-b302-4cbe-a3b5-cc805a046b7d"),
        TricepKickback("2f5a1f17-32cd-4fb6-9213-46a19a889837"),
        UprightRow("c6f063ad-ffdc-4606-8352-c4bbf97c50ff"),
        V_Up("a4775f44-28da-4f84-8867-fb191949a442"),
        W_Hold("5ae24d6a-9dfa-4972-8efa-78c966bfc18a"),
        WaiterMarch("ac8db33c-898a-45a7-90e9-c1cc671b42db"),
        WideGripBarbellBenchPress("d5fd808e-e883-4109-9371-cbcc727144cf"),
        X_Pulldown("6663cf19-28e2-42eb-9c80-2b101f35280d"),
        X_Pulldownw_TricepExtension("d5555c40-95d3-4587-9fb7-f92c69ecc490"),
        /**
         * Kotlin permits the trailing comma after the last enum entry, so new entries can be
         * appended without editing this line.
         */
        Y_Pull("69191b43-d000-480e-9f9b-3ca676aa46bb"),
    }

    // A separate enum from Known, so isRest and GobletMovementIds never match these ids. Its
    // entries carry ids only, with the same string form as Known.
    enum class Unknown(val id: String) {
        Handle("00000000-0000-0000-0000-000000000002"),
        Bar("00000000-0000-0000-0000-000000000003"),
        Rope("00000000-0000-0000-0000-000000000004"),
        AnkleStrap("00000000-0000-0000-0000-000000000006"),
    }
}
