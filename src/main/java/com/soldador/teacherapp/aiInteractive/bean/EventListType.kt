package com.soldador.teacherapp.aiInteractive.bean

/**
 * Maps each interactive event kind to the integer code compared against elsewhere, for example by
 * AIInteractiveDialog through value. Declaration order does not follow the codes: MindKing2 is 117
 * and is listed right after MindKing at 111.
 */
enum class EventListType(val value: Int) {
    NullEvent(100),
    NormalRedPacket(101),
    NormalQuestion(102),
    RandomQuestion(103),
    VoiceRedPacket(104),
    VoiceQuestion(105),
    VoiceGroupPK(106),
    NormalGroupPK(107),
    SmileCheck(108),
    WritingPen(109),
    VoiceQD(110),
    MindKing(111),
    MindKing2(117),
    HandUp(112),
    RestEvent(198),
    FinishClass(199),
    GroupDivide(115),
    GroupReward(116),
    VoiceReward(118),
    SubjectiveQuestion(113),
    SubjectiveQuestion2(114),
    SpeakerTips(200),
    WordsRelay(119),
    Reminding(120),
    HundredRespToACall(121),
    RolePlay(122),
    ThinkTwice(123),
    QuickQA(124),
}
