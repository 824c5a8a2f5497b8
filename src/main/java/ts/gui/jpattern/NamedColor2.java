/*
 * Gives each named constant a fixed java.awt.Color built from red, green and blue components, and
 * builds three public lists of the constants when the enum is first initialized. The first list
 * holds every constant in declaration order. The second is a filtered copy that drops every
 * constant whose name starts with lowercase "gray". The third starts as a separate copy of the
 * second and then has a fixed set of 23 very pale constants removed. All three lists are built in
 * one static block that runs after the constants and list fields exist, so callers always see them
 * fully filled.
 */
package ts.gui.jpattern;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public enum NamedColor2 {
    /**
     * Declaration order here is the ordinal order and also the order of all three lists, so
     * reordering or inserting constants changes list positions for any caller that indexes them.
     * Each Color(int, int, int) call gets three components in the 0..255 range and makes a fully
     * opaque colour; a value outside that range would throw when the enum loads. Several names
     * share identical components, for example DarkGray and DarkGrey are both (169, 169, 169), so
     * colour values are not unique across constants.
     */
    AliceBlue(new Color(240, 248, 255)), AntiqueWhite(new Color(250, 235, 215)), AntiqueWhite1(new Color(255, 239, 219)), AntiqueWhite2(new Color(238, 223, 204)), AntiqueWhite3(new Color(205, 192, 176)), AntiqueWhite4(new Color(139, 131, 120)), BlanchedAlmond(new Color(255, 235, 205)), BlueViolet(new Color(138, 43, 226)), CadetBlue(new Color(95, 158, 160)), CadetBlue1(new Color(152, 245, 255)), CadetBlue2(new Color(142, 229, 238)), CadetBlue3(new Color(122, 197, 205)), CadetBlue4(new Color(83, 134, 139)), CornflowerBlue(new Color(100, 149, 237)),

    /**
     * Within a family, the unsuffixed name and the "1" variant sometimes hold the same value and
     * sometimes not. For example, DarkGoldenrod is (184, 134, 11) while DarkGoldenrod1 is (255,
     * 185, 15), so a maintainer cannot assume the base name equals suffix 1.
     */
    DarkBlue(new Color(0, 0, 139)), DarkCyan(new Color(0, 139, 139)), DarkGoldenrod(new Color(184, 134, 11)), DarkGoldenrod1(new Color(255, 185, 15)), DarkGoldenrod2(new Color(238, 173, 14)), DarkGoldenrod3(new Color(205, 149, 12)), DarkGoldenrod4(new Color(139, 101, 8)), DarkGray(new Color(169, 169, 169)), DarkGreen(new Color(0, 100, 0)), DarkGrey(new Color(169, 169, 169)), DarkKhaki(new Color(189, 183, 107)), DarkMagenta(new Color(139, 0, 139)), DarkOliveGreen(new Color(85, 107, 47)), DarkOliveGreen1(new Color(202, 255, 112)), DarkOliveGreen2(new Color(188, 238, 104)), DarkOliveGreen3(new Color(162, 205, 90)), DarkOliveGreen4(new Color(110, 139, 61)), DarkOrange(new Color(255, 140, 0)), DarkOrange1(new Color(255, 127, 0)), DarkOrange2(new Color(238, 118, 0)), DarkOrange3(new Color(205, 102, 0)), DarkOrange4(new Color(139, 69, 0)), DarkOrchid(new Color(153, 50, 204)), DarkOrchid1(new Color(191, 62, 255)), DarkOrchid2(new Color(178, 58, 238)), DarkOrchid3(new Color(154, 50, 205)), DarkOrchid4(new Color(104, 34, 139)),
    DarkRed(new Color(139, 0, 0)), DarkSalmon(new Color(233, 150, 122)), DarkSeaGreen(new Color(143, 188, 143)), DarkSeaGreen1(new Color(193, 255, 193)), DarkSeaGreen2(new Color(180, 238, 180)), DarkSeaGreen3(new Color(155, 205, 155)), DarkSeaGreen4(new Color(105, 139, 105)), DarkSlateBlue(new Color(72, 61, 139)), DarkSlateGray(new Color(47, 79, 79)), DarkSlateGray1(new Color(151, 255, 255)), DarkSlateGray2(new Color(141, 238, 238)), DarkSlateGray3(new Color(121, 205, 205)), DarkSlateGray4(new Color(82, 139, 139)), DarkSlateGrey(new Color(47, 79, 79)), DarkTurquoise(new Color(0, 206, 209)), DarkViolet(new Color(148, 0, 211)),
    /**
     * Here the base name and the "1" variant do match in several families: DeepPink and DeepPink1
     * are both (255, 20, 147), and DodgerBlue and DodgerBlue1 are both (30, 144, 255). Duplicates
     * like these each still appear as separate entries in every list.
     */
    DeepPink(new Color(255, 20, 147)), DeepPink1(new Color(255, 20, 147)), DeepPink2(new Color(238, 18, 137)), DeepPink3(new Color(205, 16, 118)), DeepPink4(new Color(139, 10, 80)), DeepSkyBlue(new Color(0, 191, 255)), DeepSkyBlue1(new Color(0, 191, 255)), DeepSkyBlue2(new Color(0, 178, 238)), DeepSkyBlue3(new Color(0, 154, 205)), DeepSkyBlue4(new Color(0, 104, 139)), DimGray(new Color(105, 105, 105)), DimGrey(new Color(105, 105, 105)), DodgerBlue(new Color(30, 144, 255)), DodgerBlue1(new Color(30, 144, 255)), DodgerBlue2(new Color(28, 134, 238)), DodgerBlue3(new Color(24, 116, 205)), DodgerBlue4(new Color(16, 78, 139)),
    FloralWhite(new Color(255, 250, 240)), ForestGreen(new Color(34, 139, 34)), GhostWhite(new Color(248, 248, 255)), GreenYellow(new Color(173, 255, 47)),
    HotPink(new Color(255, 105, 180)), HotPink1(new Color(255, 110, 180)), HotPink2(new Color(238, 106, 167)), HotPink3(new Color(205, 96, 144)), HotPink4(new Color(139, 58, 98)), IndianRed(new Color(205, 92, 92)), IndianRed1(new Color(255, 106, 106)), IndianRed2(new Color(238, 99, 99)), IndianRed3(new Color(205, 85, 85)), IndianRed4(new Color(139, 58, 58)),
    /**
     * Mixed-case names that merely contain "Gray" or "Grey", such as LightGray, LightSlateGray or
     * SlateGrey, do not start with lowercase "gray". They therefore survive the name filter in the
     * static block below and stay in both filtered lists.
     */
    LavenderBlush(new Color(255, 240, 245)), LavenderBlush1(new Color(255, 240, 245)), LavenderBlush2(new Color(238, 224, 229)), LavenderBlush3(new Color(205, 193, 197)), LavenderBlush4(new Color(139, 131, 134)), LawnGreen(new Color(124, 252, 0)), LemonChiffon(new Color(255, 250, 205)), LemonChiffon1(new Color(255, 250, 205)), LemonChiffon2(new Color(238, 233, 191)), LemonChiffon3(new Color(205, 201, 165)), LemonChiffon4(new Color(139, 137, 112)), LightBlue(new Color(173, 216, 230)), LightBlue1(new Color(191, 239, 255)), LightBlue2(new Color(178, 223, 238)), LightBlue3(new Color(154, 192, 205)), LightBlue4(new Color(104, 131, 139)), LightCoral(new Color(240, 128, 128)), LightCyan(new Color(224, 255, 255)), LightCyan1(new Color(224, 255, 255)), LightCyan2(new Color(209, 238, 238)), LightCyan3(new Color(180, 205, 205)), LightCyan4(new Color(122, 139, 139)), LightGoldenrod(new Color(238, 221, 130)), LightGoldenrod1(new Color(255, 236, 139)), LightGoldenrod2(new Color(238, 220, 130)), LightGoldenrod3(new Color(205, 190, 112)), LightGoldenrod4(new Color(139, 129, 76)), LightGoldenrodYellow(new Color(250, 250, 210)), LightGray(new Color(211, 211, 211)), LightGreen(new Color(144, 238, 144)), LightGrey(new Color(211, 211, 211)), LightPink(new Color(255, 182, 193)), LightPink1(new Color(255, 174, 185)), LightPink2(new Color(238, 162, 173)), LightPink3(new Color(205, 140, 149)), LightPink4(new Color(139, 95, 101)), LightSalmon(new Color(255, 160, 122)), LightSalmon1(new Color(255, 160, 122)), LightSalmon2(new Color(238, 149, 114)), LightSalmon3(new Color(205, 129, 98)), LightSalmon4(new Color(139, 87, 66)), LightSeaGreen(new Color(32, 178, 170)), LightSkyBlue(new Color(135, 206, 250)), LightSkyBlue1(new Color(176, 226, 255)), LightSkyBlue2(new Color(164, 211, 238)), LightSkyBlue3(new Color(141, 182, 205)), LightSkyBlue4(new Color(96, 123, 139)), LightSlateBlue(new Color(132, 112, 255)), LightSlateGray(new Color(119, 136, 153)), LightSlateGrey(new Color(119, 136, 153)), LightSteelBlue(new Color(176, 196, 222)), LightSteelBlue1(new Color(202, 225, 255)), LightSteelBlue2(new Color(188, 210, 238)), LightSteelBlue3(new Color(162, 181, 205)), LightSteelBlue4(new Color(110, 123, 139)), LightYellow(new Color(255, 255, 224)), LightYellow1(new Color(255, 255, 224)), LightYellow2(new Color(238, 238, 209)), LightYellow3(new Color(205, 205, 180)), LightYellow4(new Color(139, 139, 122)), LimeGreen(new Color(50, 205, 50)), MediumAquamarine(new Color(102, 205, 170)), MediumBlue(new Color(0, 0, 205)), MediumOrchid(new Color(186, 85, 211)), MediumOrchid1(new Color(224, 102, 255)), MediumOrchid2(new Color(209, 95, 238)), MediumOrchid3(new Color(180, 82, 205)), MediumOrchid4(new Color(122, 55, 139)), MediumPurple(new Color(147, 112, 219)), MediumPurple1(new Color(171, 130, 255)), MediumPurple2(new Color(159, 121, 238)), MediumPurple3(new Color(137, 104, 205)), MediumPurple4(new Color(93, 71, 139)), MediumSeaGreen(new Color(60, 179, 113)), MediumSlateBlue(new Color(123, 104, 238)), MediumSpringGreen(new Color(0, 250, 154)), MediumTurquoise(new Color(72, 209, 204)), MediumVioletRed(new Color(199, 21, 133)), MidnightBlue(new Color(25, 25, 112)), MintCream(new Color(245, 255, 250)), MistyRose(new Color(255, 228, 225)), MistyRose1(new Color(255, 228, 225)), MistyRose2(new Color(238, 213, 210)), MistyRose3(new Color(205, 183, 181)), MistyRose4(new Color(139, 125, 123)), NavajoWhite(new Color(255, 222, 173)), NavajoWhite1(new Color(255, 222, 173)), NavajoWhite2(new Color(238, 207, 161)), NavajoWhite3(new Color(205, 179, 139)), NavajoWhite4(new Color(139, 121, 94)), NavyBlue(new Color(0, 0, 128)), OldLace(new Color(253, 245, 230)), OliveDrab(new Color(107, 142, 35)), OliveDrab1(new Color(192, 255, 62)), OliveDrab2(new Color(179, 238, 58)), OliveDrab3(new Color(154, 205, 50)), OliveDrab4(new Color(105, 139, 34)), OrangeRed(new Color(255, 69, 0)), OrangeRed1(new Color(255, 69, 0)), OrangeRed2(new Color(238, 64, 0)), OrangeRed3(new Color(205, 55, 0)), OrangeRed4(new Color(139, 37, 0)), PaleGoldenrod(new Color(238, 232, 170)), PaleGreen(new Color(152, 251, 152)), PaleGreen1(new Color(154, 255, 154)), PaleGreen2(new Color(144, 238, 144)), PaleGreen3(new Color(124, 205, 124)), PaleGreen4(new Color(84, 139, 84)), PaleTurquoise(new Color(175, 238, 238)), PaleTurquoise1(new Color(187, 255, 255)), PaleTurquoise2(new Color(174, 238, 238)), PaleTurquoise3(new Color(150, 205, 205)), PaleTurquoise4(new Color(102, 139, 139)), PaleVioletRed(new Color(219, 112, 147)), PaleVioletRed1(new Color(255, 130, 171)), PaleVioletRed2(new Color(238, 121, 159)), PaleVioletRed3(new Color(205, 104, 137)), PaleVioletRed4(new Color(139, 71, 93)), PapayaWhip(new Color(255, 239, 213)), PeachPuff(new Color(255, 218, 185)), PeachPuff1(new Color(255, 218, 185)), PeachPuff2(new Color(238, 203, 173)), PeachPuff3(new Color(205, 175, 149)), PeachPuff4(new Color(139, 119, 101)), PowderBlue(new Color(176, 224, 230)), RosyBrown(new Color(188, 143, 143)), RosyBrown1(new Color(255, 193, 193)), RosyBrown2(new Color(238, 180, 180)), RosyBrown3(new Color(205, 155, 155)), RosyBrown4(new Color(139, 105, 105)), RoyalBlue(new Color(65, 105, 225)), RoyalBlue1(new Color(72, 118, 255)), RoyalBlue2(new Color(67, 110, 238)), RoyalBlue3(new Color(58, 95, 205)), RoyalBlue4(new Color(39, 64, 139)), SaddleBrown(new Color(139, 69, 19)), SandyBrown(new Color(244, 164, 96)), SeaGreen(new Color(46, 139, 87)), SeaGreen1(new Color(84, 255, 159)), SeaGreen2(new Color(78, 238, 148)), SeaGreen3(new Color(67, 205, 128)), SeaGreen4(new Color(46, 139, 87)), SkyBlue(new Color(135, 206, 235)), SkyBlue1(new Color(135, 206, 255)), SkyBlue2(new Color(126, 192, 238)), SkyBlue3(new Color(108, 166, 205)), SkyBlue4(new Color(74, 112, 139)), SlateBlue(new Color(106, 90, 205)), SlateBlue1(new Color(131, 111, 255)), SlateBlue2(new Color(122, 103, 238)), SlateBlue3(new Color(105, 89, 205)), SlateBlue4(new Color(71, 60, 139)), SlateGray(new Color(112, 128, 144)), SlateGray1(new Color(198, 226, 255)), SlateGray2(new Color(185, 211, 238)), SlateGray3(new Color(159, 182, 205)), SlateGray4(new Color(108, 123, 139)), SlateGrey(new Color(112, 128, 144)), SpringGreen(new Color(0, 255, 127)), SpringGreen1(new Color(0, 255, 127)), SpringGreen2(new Color(0, 238, 118)), SpringGreen3(new Color(0, 205, 102)), SpringGreen4(new Color(0, 139, 69)), SteelBlue(new Color(70, 130, 180)), SteelBlue1(new Color(99, 184, 255)), SteelBlue2(new Color(92, 172, 238)), SteelBlue3(new Color(79, 148, 205)), SteelBlue4(new Color(54, 100, 139)),
    VioletRed(new Color(208, 32, 144)), VioletRed1(new Color(255, 62, 150)), VioletRed2(new Color(238, 58, 140)), VioletRed3(new Color(205, 50, 120)), VioletRed4(new Color(139, 34, 82)),
    WhiteSmoke(new Color(245, 245, 245)),
    YellowGreen(new Color(154, 205, 50)),


    /**
     * The lowercase group follows the mixed-case group, so in every list all mixed-case constants
     * come before all lowercase ones. This group includes gray and gray0 through gray100, 102
     * constants that the prefix filter drops. Their values rise from 0 at gray0 to 255 at gray100
     * in steps of 2 or 3, so gray0 equals black and gray100 equals white. The plain gray constant,
     * at (190, 190, 190), sits outside that series.
     */
    aquamarine(new Color(127, 255, 212)), aquamarine1(new Color(127, 255, 212)), aquamarine2(new Color(118, 238, 198)), aquamarine3(new Color(102, 205, 170)), aquamarine4(new Color(69, 139, 116)), azure(new Color(240, 255, 255)), azure1(new Color(240, 255, 255)), azure2(new Color(224, 238, 238)), azure3(new Color(193, 205, 205)), azure4(new Color(131, 139, 139)), beige(new Color(245, 245, 220)), bisque(new Color(255, 228, 196)), bisque1(new Color(255, 228, 196)), bisque2(new Color(238, 213, 183)), bisque3(new Color(205, 183, 158)), bisque4(new Color(139, 125, 107)), black(new Color(0, 0, 0)), blue(new Color(0, 0, 255)), blue1(new Color(0, 0, 255)), blue2(new Color(0, 0, 238)), blue3(new Color(0, 0, 205)), blue4(new Color(0, 0, 139)), brown(new Color(165, 42, 42)), brown1(new Color(255, 64, 64)), brown2(new Color(238, 59, 59)), brown3(new Color(205, 51, 51)), brown4(new Color(139, 35, 35)), burlywood(new Color(222, 184, 135)), burlywood1(new Color(255, 211, 155)), burlywood2(new Color(238, 197, 145)), burlywood3(new Color(205, 170, 125)), burlywood4(new Color(139, 115, 85)), chartreuse(new Color(127, 255, 0)), chartreuse1(new Color(127, 255, 0)), chartreuse2(new Color(118, 238, 0)), chartreuse3(new Color(102, 205, 0)), chartreuse4(new Color(69, 139, 0)), chocolate(new Color(210, 105, 30)), chocolate1(new Color(255, 127, 36)), chocolate2(new Color(238, 118, 33)), chocolate3(new Color(205, 102, 29)), chocolate4(new Color(139, 69, 19)), coral(new Color(255, 127, 80)), coral1(new Color(255, 114, 86)), coral2(new Color(238, 106, 80)), coral3(new Color(205, 91, 69)), coral4(new Color(139, 62, 47)), cornsilk(new Color(255, 248, 220)), cornsilk1(new Color(255, 248, 220)), cornsilk2(new Color(238, 232, 205)), cornsilk3(new Color(205, 200, 177)), cornsilk4(new Color(139, 136, 120)), cyan(new Color(0, 255, 255)), cyan1(new Color(0, 255, 255)), cyan2(new Color(0, 238, 238)), cyan3(new Color(0, 205, 205)), cyan4(new Color(0, 139, 139)), firebrick(new Color(178, 34, 34)), firebrick1(new Color(255, 48, 48)), firebrick2(new Color(238, 44, 44)), firebrick3(new Color(205, 38, 38)), firebrick4(new Color(139, 26, 26)), gainsboro(new Color(220, 220, 220)), gold(new Color(255, 215, 0)), gold1(new Color(255, 215, 0)), gold2(new Color(238, 201, 0)), gold3(new Color(205, 173, 0)), gold4(new Color(139, 117, 0)), goldenrod(new Color(218, 165, 32)), goldenrod1(new Color(255, 193, 37)), goldenrod2(new Color(238, 180, 34)), goldenrod3(new Color(205, 155, 29)), goldenrod4(new Color(139, 105, 20)), gray(new Color(190, 190, 190)), gray0(new Color(0, 0, 0)), gray1(new Color(3, 3, 3)), gray2(new Color(5, 5, 5)), gray3(new Color(8, 8, 8)), gray4(new Color(10, 10, 10)), gray5(new Color(13, 13, 13)), gray6(new Color(15, 15, 15)), gray7(new Color(18, 18, 18)), gray8(new Color(20, 20, 20)), gray9(new Color(23, 23, 23)), gray10(new Color(26, 26, 26)), gray11(new Color(28, 28, 28)), gray12(new Color(31, 31, 31)), gray13(new Color(33, 33, 33)), gray14(new Color(36, 36, 36)), gray15(new Color(38, 38, 38)), gray16(new Color(41, 41, 41)), gray17(new Color(43, 43, 43)), gray18(new Color(46, 46, 46)), gray19(new Color(48, 48, 48)), gray20(new Color(51, 51, 51)), gray21(new Color(54, 54, 54)), gray22(new Color(56, 56, 56)), gray23(new Color(59, 59, 59)), gray24(new Color(61, 61, 61)), gray25(new Color(64, 64, 64)), gray26(new Color(66, 66, 66)), gray27(new Color(69, 69, 69)), gray28(new Color(71, 71, 71)), gray29(new Color(74, 74, 74)), gray30(new Color(77, 77, 77)), gray31(new Color(79, 79, 79)), gray32(new Color(82, 82, 82)), gray33(new Color(84, 84, 84)), gray34(new Color(87, 87, 87)), gray35(new Color(89, 89, 89)), gray36(new Color(92, 92, 92)), gray37(new Color(94, 94, 94)), gray38(new Color(97, 97, 97)), gray39(new Color(99, 99, 99)), gray40(new Color(102, 102, 102)), gray41(new Color(105, 105, 105)), gray42(new Color(107, 107, 107)), gray43(new Color(110, 110, 110)), gray44(new Color(112, 112, 112)), gray45(new Color(115, 115, 115)), gray46(new Color(117, 117, 117)), gray47(new Color(120, 120, 120)), gray48(new Color(122, 122, 122)), gray49(new Color(125, 125, 125)), gray50(new Color(127, 127, 127)), gray51(new Color(130, 130, 130)), gray52(new Color(133, 133, 133)), gray53(new Color(135, 135, 135)), gray54(new Color(138, 138, 138)), gray55(new Color(140, 140, 140)), gray56(new Color(143, 143, 143)), gray57(new Color(145, 145, 145)), gray58(new Color(148, 148, 148)), gray59(new Color(150, 150, 150)), gray60(new Color(153, 153, 153)), gray61(new Color(156, 156, 156)), gray62(new Color(158, 158, 158)), gray63(new Color(161, 161, 161)), gray64(new Color(163, 163, 163)), gray65(new Color(166, 166, 166)), gray66(new Color(168, 168, 168)), gray67(new Color(171, 171, 171)), gray68(new Color(173, 173, 173)), gray69(new Color(176, 176, 176)), gray70(new Color(179, 179, 179)), gray71(new Color(181, 181, 181)), gray72(new Color(184, 184, 184)), gray73(new Color(186, 186, 186)), gray74(new Color(189, 189, 189)), gray75(new Color(191, 191, 191)), gray76(new Color(194, 194, 194)), gray77(new Color(196, 196, 196)), gray78(new Color(199, 199, 199)), gray79(new Color(201, 201, 201)), gray80(new Color(204, 204, 204)), gray81(new Color(207, 207, 207)), gray82(new Color(209, 209, 209)), gray83(new Color(212, 212, 212)), gray84(new Color(214, 214, 214)), gray85(new Color(217, 217, 217)), gray86(new Color(219, 219, 219)), gray87(new Color(222, 222, 222)), gray88(new Color(224, 224, 224)), gray89(new Color(227, 227, 227)), gray90(new Color(229, 229, 229)), gray91(new Color(232, 232, 232)), gray92(new Color(235, 235, 235)), gray93(new Color(237, 237, 237)), gray94(new Color(240, 240, 240)), gray95(new Color(242, 242, 242)), gray96(new Color(245, 245, 245)), gray97(new Color(247, 247, 247)), gray98(new Color(250, 250, 250)), gray99(new Color(252, 252, 252)), gray100(new Color(255, 255, 255)), green(new Color(0, 255, 0)), green1(new Color(0, 255, 0)), green2(new Color(0, 238, 0)), green3(new Color(0, 205, 0)), green4(new Color(0, 139, 0)), honeydew(new Color(240, 255, 240)), honeydew1(new Color(240, 255, 240)), honeydew2(new Color(224, 238, 224)), honeydew3(new Color(193, 205, 193)), honeydew4(new Color(131, 139, 131)), ivory(new Color(255, 255, 240)), ivory1(new Color(255, 255, 240)), ivory2(new Color(238, 238, 224)), ivory3(new Color(205, 205, 193)), ivory4(new Color(139, 139, 131)), khaki(new Color(240, 230, 140)), khaki1(new Color(255, 246, 143)), khaki2(new Color(238, 230, 133)), khaki3(new Color(205, 198, 115)), khaki4(new Color(139, 134, 78)), lavender(new Color(230, 230, 250)), linen(new Color(250, 240, 230)), magenta(new Color(255, 0, 255)), magenta1(new Color(255, 0, 255)), magenta2(new Color(238, 0, 238)), magenta3(new Color(205, 0, 205)), magenta4(new Color(139, 0, 139)), maroon(new Color(176, 48, 96)), maroon1(new Color(255, 52, 179)), maroon2(new Color(238, 48, 167)), maroon3(new Color(205, 41, 144)), maroon4(new Color(139, 28, 98)), moccasin(new Color(255, 228, 181)), navy(new Color(0, 0, 128)), orange(new Color(255, 165, 0)), orange1(new Color(255, 165, 0)), orange2(new Color(238, 154, 0)), orange3(new Color(205, 133, 0)), orange4(new Color(139, 90, 0)), orchid(new Color(218, 112, 214)), orchid1(new Color(255, 131, 250)), orchid2(new Color(238, 122, 233)), orchid3(new Color(205, 105, 201)), orchid4(new Color(139, 71, 137)), peru(new Color(205, 133, 63)), pink(new Color(255, 192, 203)), pink1(new Color(255, 181, 197)), pink2(new Color(238, 169, 184)), pink3(new Color(205, 145, 158)), pink4(new Color(139, 99, 108)), plum(new Color(221, 160, 221)), plum1(new Color(255, 187, 255)), plum2(new Color(238, 174, 238)), plum3(new Color(205, 150, 205)), plum4(new Color(139, 102, 139)), purple(new Color(160, 32, 240)), purple1(new Color(155, 48, 255)), purple2(new Color(145, 44, 238)), purple3(new Color(125, 38, 205)), purple4(new Color(85, 26, 139)), red(new Color(255, 0, 0)), red1(new Color(255, 0, 0)), red2(new Color(238, 0, 0)), red3(new Color(205, 0, 0)), red4(new Color(139, 0, 0)), salmon(new Color(250, 128, 114)), salmon1(new Color(255, 140, 105)), salmon2(new Color(238, 130, 98)), salmon3(new Color(205, 112, 84)), salmon4(new Color(139, 76, 57)), seashell(new Color(255, 245, 238)), seashell1(new Color(255, 245, 238)), seashell2(new Color(238, 229, 222)), seashell3(new Color(205, 197, 191)), seashell4(new Color(139, 134, 130)), sienna(new Color(160, 82, 45)), sienna1(new Color(255, 130, 71)), sienna2(new Color(238, 121, 66)), sienna3(new Color(205, 104, 57)), sienna4(new Color(139, 71, 38)), snow(new Color(255, 250, 250)), snow1(new Color(255, 250, 250)), snow2(new Color(238, 233, 233)), snow3(new Color(205, 201, 201)), snow4(new Color(139, 137, 137)), tan(new Color(210, 180, 140)), tan1(new Color(255, 165, 79)), tan2(new Color(238, 154, 73)), tan3(new Color(205, 133, 63)), tan4(new Color(139, 90, 43)), thistle(new Color(216, 191, 216)), thistle1(new Color(255, 225, 255)), thistle2(new Color(238, 210, 238)), thistle3(new Color(205, 181, 205)), thistle4(new Color(139, 123, 139)), tomato(new Color(255, 99, 71)), tomato1(new Color(255, 99, 71)), tomato2(new Color(238, 92, 66)), tomato3(new Color(205, 79, 57)), tomato4(new Color(139, 54, 38)), turquoise(new Color(64, 224, 208)), turquoise1(new Color(0, 245, 255)), turquoise2(new Color(0, 229, 238)), turquoise3(new Color(0, 197, 205)), turquoise4(new Color(0, 134, 139)), violet(new Color(238, 130, 238)), wheat(new Color(245, 222, 179)), wheat1(new Color(255, 231, 186)), wheat2(new Color(238, 216, 174)), wheat3(new Color(205, 186, 150)), wheat4(new Color(139, 126, 102)), white(new Color(255, 255, 255)), yellow(new Color(255, 255, 0)), yellow1(new Color(255, 255, 0)), yellow2(new Color(238, 238, 0)), yellow3(new Color(205, 205, 0)), yellow4(new Color(139, 139, 0));

    /**
     * Holds the colour passed by this constant's declaration; the shown code assigns it only in
     * the constructor, so each constant keeps one Color for the life of the program.
     */
    private Color color;

    /**
     * Runs once per constant during enum initialization. Constants with equal components still
     * receive their own separate Color objects, because each declaration calls new. Those objects
     * compare equal with equals, since Color compares by its packed value, but not with ==.
     */
    private NamedColor2(Color color) {
        this.color = color;
    }

    /**
     * Returns the stored object itself, so repeated calls on one constant give the same instance.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Starts empty and is filled by the static block with one entry per constant. Static fields
     * initialize in textual order after the enum constants, so this list exists before the block
     * below runs. That block must stay after these declarations because it refers to them by
     * simple name.
     */
    public static final ArrayList<NamedColor2> LONG_LIST = new ArrayList<>();
    /**
     * Filled by the static block with every constant except those whose name begins with lowercase
     * "gray". Its size is therefore the size of LONG_LIST minus 102.
     */
    public static final ArrayList<NamedColor2> LONG_NO_GRAY_LIST = new ArrayList<>();
    /**
     * Assigned exactly once in the static block, as the required definite assignment for a final
     * field. It is typed as List, but the object behind it is the ArrayList produced by clone.
     */
    public static final List<NamedColor2> LONG_NO_GRAY_OPAQUE_LIST;

    static {
        // getEnumConstants returns the constants in declaration order, the same as values(). By
        // this point every constant has already been constructed, since enum constants initialize
        // before any later static code.
        for (NamedColor2 namedColor : NamedColor2.class.getEnumConstants()) {
            LONG_LIST.add(namedColor);
        }


        // Uses a second full pass, separate from the first loop, so LONG_NO_GRAY_LIST keeps the
        // same relative order as LONG_LIST.
        for (NamedColor2 namedColor : NamedColor2.class.getEnumConstants()) {
            // startsWith is case-sensitive. For example, "gray37" and "gray" are skipped, while
            // "DarkGray" begins with "D" and is kept. No other constant name begins with lowercase
            // "gray", so exactly the gray family and gray0 through gray100 are excluded.
            if (!namedColor.name().startsWith("gray")) {
                LONG_NO_GRAY_LIST.add(namedColor);
            }
        }

        // ArrayList.clone makes a shallow copy: a new list holding the same constant references.
        // Removals below therefore change only this copy and leave LONG_NO_GRAY_LIST untouched.
        // The cast is needed because clone returns Object, and it is unchecked.
        LONG_NO_GRAY_OPAQUE_LIST = (ArrayList<NamedColor2>) LONG_NO_GRAY_LIST.clone();
        // Because the argument is an enum constant and not an int, these calls resolve to
        // remove(Object). That overload deletes the first element equal to the argument and shifts
        // later elements left. Each constant appears once in the copy, so each call removes
        // exactly one entry. Every constant removed here has all three components at or above 224;
        // for example, AliceBlue is (240, 248, 255). Other pale entries such as lavender (230,
        // 230, 250), linen (250, 240, 230) and LavenderBlush2 (238, 224, 229) are not named and
        // therefore stay in the list.
        LONG_NO_GRAY_OPAQUE_LIST.remove(AliceBlue);
        LONG_NO_GRAY_OPAQUE_LIST.remove(FloralWhite);
        LONG_NO_GRAY_OPAQUE_LIST.remove(GhostWhite);
        LONG_NO_GRAY_OPAQUE_LIST.remove(LavenderBlush);
        // LavenderBlush1 has the same value as LavenderBlush, so both must be named. Removing only
        // one would leave the identical colour in the list under the other name.
        LONG_NO_GRAY_OPAQUE_LIST.remove(LavenderBlush1);
        LONG_NO_GRAY_OPAQUE_LIST.remove(MintCream);
        // The same pairing applies to LightCyan and LightCyan1, both (224, 255, 255), and below to
        // LightYellow and LightYellow1, both (255, 255, 224).
        LONG_NO_GRAY_OPAQUE_LIST.remove(LightCyan);
        LONG_NO_GRAY_OPAQUE_LIST.remove(LightCyan1);
        LONG_NO_GRAY_OPAQUE_LIST.remove(LightYellow);
        LONG_NO_GRAY_OPAQUE_LIST.remove(LightYellow1);

        // The removals continue into lowercase constants. WhiteSmoke is (245, 245, 245), the same
        // value as gray96, which the name filter has already dropped.
        LONG_NO_GRAY_OPAQUE_LIST.remove(WhiteSmoke);
        LONG_NO_GRAY_OPAQUE_LIST.remove(ivory);
        LONG_NO_GRAY_OPAQUE_LIST.remove(ivory1);
        // The order of these calls does not matter. Each removal searches by equality over the
        // current contents, so removing honeydew1 before honeydew gives the same final list as the
        // reverse.
        LONG_NO_GRAY_OPAQUE_LIST.remove(honeydew1);
        LONG_NO_GRAY_OPAQUE_LIST.remove(honeydew);
        LONG_NO_GRAY_OPAQUE_LIST.remove(azure1);
        LONG_NO_GRAY_OPAQUE_LIST.remove(azure);
        // azure2 (224, 238, 238) is removed, but azure3 and azure4 stay. Only azure2 among the
        // numbered azure variants falls in the removed set, and the same holds for the other
        // families, where only their "1" variant is removed.
        LONG_NO_GRAY_OPAQUE_LIST.remove(azure2);
        LONG_NO_GRAY_OPAQUE_LIST.remove(snow);
        // white (255, 255, 255) must be removed by name here. Its twin gray100 is already gone
        // because of the prefix filter, but white does not start with "gray" and would otherwise
        // remain.
        LONG_NO_GRAY_OPAQUE_LIST.remove(white);
        LONG_NO_GRAY_OPAQUE_LIST.remove(snow1);
        LONG_NO_GRAY_OPAQUE_LIST.remove(seashell);
        // After this last removal, 23 constants have been taken out. The final size of
        // LONG_NO_GRAY_OPAQUE_LIST is the size of LONG_NO_GRAY_LIST minus 23, and the surviving
        // entries keep the original declaration order.
        LONG_NO_GRAY_OPAQUE_LIST.remove(seashell1);


    }
}
