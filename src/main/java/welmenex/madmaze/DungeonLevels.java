/*
 * Holds the built-in dungeon maps as string constants and hands them out by zero-based level
 * index. GetLevelCharArray and GetLevelCode index the parallel private arrays LevList and LevCode,
 * so one number picks a map and its code from the same position, and GetLevelCount gives the bound
 * for both.
 */
package welmenex.madmaze;

public final class DungeonLevels {

    /**
     * Row and column counts of a level grid; together they give 32 × 32 = 1024 cells.
     */
    public final static int LevelRowCount = 32;

    public final static int LevelColCount = 32;

    public final static String Level1 = "AAAAAAAAAAAAAAAAAAAABBBAABAAAAzAA!      A  nA AAAAA&# @BB BBBB+BAAA AAA   AAA  wA@ ABB         BA!  AnAAA \u00a7   AA<A AAB BBBB BBTAAAA AfADAAAAA        DBAAnABAA &AAA A A A AAAAAA>AAAAAAAA AAA  AAD          AAA AAA<AAwA     A\u00a7AAAA A<AAAA    \u00a7      A A AAA > <AAA  DAAAA AAA&A!AAA A A AAA+A AAD  AA+      A A AD        A A#AAA@A AAA AAA A\u00a7A AAA A A AAA A#AD     nA AD  A A AD rA!A A!A > AAAAArAAA AAA A A AAA AA     \u00a7  AAAAA A r     +        &AA A A AAAw   AADAA<A AAA A A AAA  \u00a7    AAAAA A AAAAA AnA A AAA AA+AAAAAAA&   \u00a7   A  \u00a7    A     A    DAAAAA A A A AA AnA AAAAAA A A> <ADAAAAA ADA AA AAA A!  AA   A   A AA! +  A> <A  \u00a7A AA> AAA< AAA   AAAAA   AnAA A<A AAA@      DAnA AAD   \u00a7  A  r     AAA  AArAAAAA#AAAA  AAAAAA\u00a7A>AAA>AAA A> \u00a7   A AAD       DA AA@     A  A AAA A\u00a7AAAAA AA AAA <A AA<A AA  \u00a7 AD   AAAAA AA  \u00a7  AA&AAA   AAAAAAA A\u00a7AAA!A\u00a7AAAAAAAAAAAAA AAA A   DAA AAA ADA   DD  A AA \u00a7  A   AAA   AAA AAA AAAAA   AAA AAA AAAAAA AAA     \u00a7    A A  #  +    A  r   AAAAAAA AA  r A*AAA AAAA   AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA";

    public final static String Level2 = "BBBBBBBBBBAAAA<AA<AAA<AAAAAAAAAAB    ##@ BA     \u00a7          A \u00a7 AB BBBBBBBBA AA>AA>AAA>AAAA AA AAAzAAA<AAAAA A A +f      AA AA AAAA \u00a7     AA B BAAAA AA         DAA AA>AA AA      AAnAAA AB BA AAAA AAAAA AAAAAAA AA  f  AA A  wAAA!AD      \u00a7   A    AAAAAB BAAAAAAAAAA AAAA AAAAAAA AAA  r r ADAA\u00a7 f   \u00a7        ff  AAAA!AA!AAfAAAAAAB BA A A ADAAA AADADA A>A AAAAA>A A> <AA AAA A  #    \u00a7    AA   #  AA An   f  A AADADAAA<ArAA AA<AAD  AAAAAAAAA  DAAA  f   AA AAAAAAAA>AAAAAAAAAAAA   AA>A AA  \u00a7     r    \u00a7   A!  \u00a7 AAA    AAwAAA AA A<A A A AAA AAAAAA AA AAAAAA A  AA! A AnAAAAAAAA>A AADAD     AAAAAA\u00a7A  A  @         !AAAA AA A!     AAADAAA AB B<AAAAAAAAAAA AAA<AAAA<A AAA AA+AAA<AAAAA  f      \u00a7    f     A         AA AAA AAA>AA A>AA A AAAAA A>AA AADAAAAAAAAAA AAAAfA AAA A A&AAfAAA  r  f   A  A     AD  A\u00a7A AAnAADA!A AAAA AAAA ATA  AA A A AA&AA AAA\u00a7AnAAA \u00a7   A &AwAA    r A AA     A  AAAAAAAA AAA<AAAA AAA AAAAAAAA AAAA!@  \u00a7    +!AAA#AD  AA +  \u00a7      AA<AAA<AA<AA<A AAA AAAA AAAA A       r            *AAAAAAAAAAAAAAA>AAA>AA>AA>AAAAAAA";

    public final static String Level3 = "AAAA<AAAAAAAAAAAAAAAAAAAAAAAAADAA   ##@    !AA!  k     +  #    AA AA>AA AA AAAAAAAA AAAA AAA A A>#<AAA> <A  nAAAAA> <AAA AAwAwr!A    &A AAAAAw #      AA!AA AA AAyAAwA&    !AAAAAA> <AA AAAkAAAAAzAAAAA A AAnf    &  y   !A AA\u00a7AAA@  \u00a7  A#AwAAA AA> <AA AAA#AArAAAAyAAAAA A A A AAA AAA A A AA A&       \u00a7       r     A   \u00a7    AAA AAyAAAAAAyAAAAAAA AA AAAyAA AA  A    k  +  @   &A A r     A AA    AyAAAAAAAAAAA&A AA AyAA A#AA A A   #  \u00a7   +!A A A     y A AA A A AAAAAAAAAAAA   AAAAA A AkAA   A A!\u00a7  f\u00a7 \u00a7   yBy   #  A A AA A   AAAAAAAAAA B + B BAAyA AfA> <AA  #    \u00a7     yBy  AA    A AA A AAAAAyAAAAAAB     BAA AAA  AA A   @    f \u00a7    \u00a7    r   \u00a7   AA    AAAA AAAA A A<AAAAAAA AAAAAAAAA A AAAA AAAAkA&    +     fnAAAwA    \u00a7    AD  AA AA AAAyA+AAA&  AAyAAAAAA AAAAAA    A      nAAA     @  !A AD  f   B   AA AAAAAAAAB BAAAAA AAAAAAA  AA AA\u00a7AAAAAnA     AA   AD  w&    y A&  +!AAfA AAA AA AAAAA AAA  AA\u00a7AA AAAAA AfAAA@AAkAAA   A&      \u00a7   +!AA A AAA  A A   A  AA  AA AA AAAAA*    DA     AwAA    AAA AA\u00a7  !AAAAAAAAAAA>AAAAAAAAADAAAAAAAAAAA";

    /**
     * Order here sets level numbering: Level1 is index 0 and Level3 is index 2. A new level must
     * be appended here and given a code at the same position in LevCode.
     */
    private final static String[] LevList = {Level1, Level2, Level3};

    /**
     * Codes paired with LevList by position and returned unchanged by GetLevelCode.
     */
    private final static String[] LevCode = {"0000", "6742", "0518"};


    /**
     * toCharArray returns a fresh array on each call, so a caller may change cells of the result
     * without touching the stored level string. LevelNumber must lie in 0 to GetLevelCount() - 1;
     * any other value throws ArrayIndexOutOfBoundsException.
     */
    public final static char[] GetLevelCharArray(int LevelNumber) {
        return LevList[LevelNumber].toCharArray();
    }


    /**
     * Counts LevList only, so it is a valid bound for GetLevelCode only while LevCode has as many
     * entries, as it does now with three each.
     */
    public final static int GetLevelCount() {
        return LevList.length;
    }


    /**
     * Takes the same index range as GetLevelCharArray; index 1 gives the second entry of LevCode.
     */
    public final static String GetLevelCode(int LevelNumber) {
        return LevCode[LevelNumber];
    }

}
