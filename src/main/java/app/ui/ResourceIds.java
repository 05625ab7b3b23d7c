/*
 * Holds a flat table of public constants: scalar ints whose values run from 0 to 66, and int
 * arrays of much larger values, all set once when the class initializes. There are no methods, so
 * other code uses the table by reading fields directly. The scalars are compile-time constants
 * that javac copies into each class reading them, while each array is a single static object
 * shared by all readers. Every array lists its values in strictly ascending order, and many scalar
 * values repeat under different names.
 */
package app.ui;

/**
 * Marked final so it cannot be subclassed; with no constructor written, Java supplies a public
 * no-argument one, but an instance adds nothing because every field is static.
 */
public final class ResourceIds
{
/**
 * Because each scalar is a static final int with a literal value, javac inlines the number into
 * every class that reads it. A changed value reaches those classes only after they are recompiled;
 * a class not rebuilt keeps the old number, for example still seeing 20 for A0 after it changes.
 */
public static final int A0 = 20;
public static final int A1 = 15;
public static final int A2 = 5;
public static final int A4 = 17;
/**
 * The fields suffixed 5 form one unbroken run: lowercase a5 through z5 hold 0 to 25, A5 through Z5
 * continue at 26 to 51, and a6 through e6 take 52 to 56. The run resumes at f6 with 59 and climbs
 * to m6 at 66, the largest scalar in the class.
 */
public static final int A5 = 26;
public static final int B = 1;
public static final int B0 = 21;
public static final int B1 = 16;
public static final int B2 = 6;
/**
 * Values are not unique across names: B3, F3, K, K4 and many others all equal 0. Two such names
 * cannot both be case labels in one switch, since Java rejects duplicate case constants, and a
 * value read at runtime cannot show which name produced it.
 */
public static final int B3 = 0;
public static final int B4 = 18;
public static final int B5 = 27;
public static final int C = 2;
public static final int C0 = 22;
public static final int C1 = 17;
public static final int C2 = 7;
public static final int C3 = 1;
public static final int C4 = 19;
public static final int C5 = 28;
public static final int D = 3;
public static final int D0 = 23;
public static final int D1 = 18;
public static final int D2 = 8;
public static final int D3 = 2;
public static final int D4 = 20;
public static final int D5 = 29;
public static final int E = 4;
public static final int E0 = 24;
public static final int E1 = 19;
public static final int E2 = 9;
public static final int E4 = 21;
public static final int E5 = 30;
public static final int F = 5;
public static final int F0 = 25;
public static final int F1 = 20;
public static final int F2 = 10;
public static final int F3 = 0;
public static final int F4 = 22;
public static final int F5 = 31;
public static final int G = 6;
public static final int G0 = 26;
public static final int G1 = 21;
public static final int G2 = 11;
public static final int G3 = 1;
public static final int G4 = 23;
public static final int G5 = 32;
public static final int H = 7;
public static final int H0 = 27;
public static final int H1 = 22;
public static final int H2 = 12;
public static final int H3 = 2;
public static final int H4 = 24;
public static final int H5 = 33;
public static final int I = 8;
public static final int I0 = 28;
public static final int I2 = 13;
public static final int I3 = 3;
public static final int I4 = 25;
public static final int I5 = 34;
public static final int J0 = 29;
public static final int J1 = 0;
public static final int J2 = 14;
public static final int J3 = 4;
public static final int J5 = 35;
public static final int K = 0;
public static final int K0 = 30;
public static final int K1 = 1;
public static final int K2 = 15;
public static final int K4 = 0;
public static final int K5 = 36;
public static final int L = 1;
public static final int L0 = 31;
public static final int L2 = 16;
public static final int L3 = 0;
public static final int L4 = 1;
public static final int L5 = 37;
public static final int M = 2;
public static final int M0 = 32;
public static final int M1 = 0;
public static final int M2 = 19;
public static final int M4 = 2;
public static final int M5 = 38;
public static final int N = 3;
public static final int N0 = 33;
public static final int N1 = 1;
public static final int N2 = 20;
public static final int N3 = 0;
public static final int N4 = 3;
public static final int N5 = 39;
public static final int O = 4;
public static final int O0 = 34;
public static final int O4 = 4;
public static final int O5 = 40;
public static final int P = 5;
public static final int P0 = 35;
/**
 * From P through R the fields suffixed 1, 2 and 3 agree in threes: P1, P2 and P3 are 0, Q1 to Q3
 * are 1, and R1 to R3 are 2; S has only S1 and S3, both 3.
 */
public static final int P1 = 0;
public static final int P2 = 0;
public static final int P3 = 0;
public static final int P4 = 5;
public static final int P5 = 41;
public static final int Q = 6;
public static final int Q0 = 36;
public static final int Q1 = 1;
public static final int Q2 = 1;
public static final int Q3 = 1;
public static final int Q4 = 6;
public static final int Q5 = 42;
public static final int R = 7;
public static final int R0 = 37;
public static final int R1 = 2;
public static final int R2 = 2;
public static final int R3 = 2;
public static final int R4 = 7;
public static final int R5 = 43;
public static final int S = 8;
public static final int S0 = 39;
public static final int S1 = 3;
public static final int S3 = 3;
public static final int S4 = 8;
public static final int S5 = 44;
public static final int T = 9;
public static final int T0 = 40;
public static final int T1 = 4;
public static final int T2 = 1;
public static final int T3 = 4;
public static final int T4 = 9;
public static final int T5 = 45;
public static final int U = 10;
public static final int U0 = 41;
public static final int U1 = 5;
public static final int U2 = 2;
public static final int U3 = 5;
public static final int U4 = 10;
public static final int U5 = 46;
public static final int V = 11;
public static final int V1 = 6;
public static final int V2 = 3;
public static final int V3 = 6;
public static final int V4 = 12;
public static final int V5 = 47;
public static final int W = 12;
/**
 * W0 through Z0 hold 0 to 3 while A0 through U0 hold 20 to 41, so the suffix does not fix a range;
 * lowercase a0 and w0, for instance, are both 16.
 */
public static final int W0 = 0;
public static final int W1 = 7;
public static final int W2 = 4;
public static final int W3 = 7;
public static final int W4 = 14;
public static final int W5 = 48;
public static final int X = 13;
public static final int X0 = 1;
public static final int X1 = 15;
public static final int X2 = 6;
public static final int X3 = 8;
public static final int X5 = 49;
public static final int Y = 14;
public static final int Y0 = 2;
public static final int Y1 = 16;
public static final int Y2 = 7;
public static final int Y3 = 9;
public static final int Y4 = 0;
public static final int Y5 = 50;
public static final int Z = 15;
public static final int Z0 = 3;
public static final int Z1 = 17;
public static final int Z2 = 8;
public static final int Z5 = 51;
public static final int a0 = 16;
public static final int a1 = 4;
public static final int a2 = 18;
public static final int a3 = 9;
public static final int a4 = 0;
public static final int a5 = 0;
public static final int a6 = 52;
public static final int b = 0;
public static final int b0 = 17;
public static final int b1 = 5;
public static final int b2 = 19;
public static final int b4 = 1;
public static final int b5 = 1;
public static final int b6 = 53;
public static final int c = 1;
public static final int c0 = 18;
public static final int c1 = 6;
public static final int c2 = 22;
public static final int c3 = 0;
public static final int c4 = 2;
public static final int c5 = 2;
public static final int c6 = 54;
public static final int d = 2;
public static final int d0 = 19;
public static final int d2 = 23;
public static final int d3 = 1;
public static final int d4 = 3;
public static final int d5 = 3;
public static final int d6 = 55;
public static final int e = 3;
public static final int e0 = 20;
public static final int e1 = 0;
public static final int e3 = 2;
public static final int e4 = 4;
public static final int e5 = 4;
public static final int e6 = 56;
public static final int f = 4;
public static final int f1 = 1;
public static final int f2 = 0;
public static final int f3 = 3;
public static final int f4 = 5;
public static final int f5 = 5;
public static final int f6 = 59;
public static final int g = 5;
public static final int g0 = 0;
public static final int g3 = 4;
public static final int g4 = 6;
public static final int g5 = 6;
public static final int g6 = 60;
public static final int h = 6;
public static final int h0 = 1;
public static final int h1 = 0;
public static final int h2 = 0;
public static final int h3 = 5;
public static final int h4 = 7;
public static final int h5 = 7;
public static final int h6 = 61;
public static final int i = 7;
public static final int i0 = 2;
public static final int i1 = 1;
public static final int i2 = 1;
public static final int i3 = 6;
public static final int i5 = 8;
public static final int i6 = 62;
public static final int j0 = 3;
public static final int j1 = 2;
public static final int j3 = 7;
public static final int j4 = 0;
public static final int j5 = 9;
public static final int j6 = 63;
public static final int k = 0;
public static final int k0 = 4;
public static final int k2 = 0;
public static final int k3 = 8;
public static final int k4 = 1;
public static final int k5 = 10;
public static final int k6 = 64;
public static final int l = 1;
public static final int l0 = 5;
public static final int l1 = 0;
public static final int l2 = 1;
public static final int l3 = 9;
public static final int l4 = 2;
public static final int l5 = 11;
public static final int l6 = 65;
public static final int m = 2;
public static final int m0 = 6;
public static final int m1 = 1;
public static final int m2 = 2;
public static final int m4 = 3;
public static final int m5 = 12;
public static final int m6 = 66;
public static final int n0 = 7;
public static final int n1 = 2;
public static final int n3 = 0;
public static final int n4 = 4;
public static final int n5 = 13;
public static final int o = 0;
public static final int o0 = 8;
public static final int o1 = 3;
public static final int o2 = 0;
public static final int o3 = 1;
public static final int o4 = 5;
public static final int o5 = 14;
public static final int o6 = 0;
public static final int p = 1;
public static final int p0 = 9;
public static final int p1 = 4;
public static final int p2 = 1;
public static final int p3 = 2;
public static final int p4 = 6;
public static final int p5 = 15;
public static final int p6 = 1;
public static final int q = 2;
public static final int q0 = 10;
public static final int q1 = 5;
public static final int q4 = 7;
public static final int q5 = 16;
public static final int q6 = 2;
public static final int r = 3;
public static final int r0 = 11;
public static final int r1 = 6;
public static final int r2 = 0;
public static final int r3 = 0;
public static final int r4 = 8;
public static final int r5 = 17;
public static final int s = 4;
public static final int s0 = 12;
public static final int s1 = 7;
public static final int s2 = 1;
public static final int s3 = 1;
public static final int s4 = 9;
public static final int s5 = 18;
public static final int t = 5;
public static final int t0 = 13;
public static final int t1 = 8;
public static final int t2 = 2;
public static final int t4 = 10;
public static final int t5 = 19;
public static final int u = 6;
public static final int u0 = 14;
public static final int u1 = 9;
public static final int u3 = 0;
public static final int u4 = 11;
public static final int u5 = 20;
public static final int v = 7;
public static final int v0 = 15;
public static final int v1 = 10;
public static final int v2 = 0;
public static final int v3 = 1;
public static final int v4 = 12;
public static final int v5 = 21;
public static final int w = 8;
public static final int w0 = 16;
public static final int w1 = 11;
public static final int w2 = 1;
public static final int w4 = 13;
public static final int w5 = 22;
public static final int x = 9;
public static final int x0 = 17;
public static final int x1 = 12;
public static final int x2 = 2;
public static final int x3 = 0;
public static final int x4 = 14;
public static final int x5 = 23;
public static final int y = 10;
public static final int y0 = 18;
public static final int y1 = 13;
public static final int y2 = 3;
public static final int y3 = 1;
public static final int y4 = 15;
public static final int y5 = 24;
public static final int z = 11;
public static final int z0 = 19;
public static final int z1 = 14;
public static final int z2 = 4;
public static final int z3 = 2;
public static final int z4 = 16;
public static final int z5 = 25;
/**
 * Each array field is final only as a reference: its elements can still be assigned, and since
 * every reader shares the one object, a write through any name is seen by all. Values fall in two
 * bands, some near 16.8 million and the rest just above 2.13 billion, still below the int maximum
 * of 2147483647, and each array lists its lower band first; a has 8 entries, three low and five
 * high, so valid indices are 0 to 7.
 */
public static final int[] a = { 16842964, 16843919, 16844096, 2130969021, 2130969044, 2130969318, 2130969319, 2130969626 };
public static final int[] j = { 2130969314, 2130969315, 2130969316 };
/**
 * n holds 12 entries, all in the upper band. The strict ascending order found in every array means
 * Arrays.binarySearch returns a correct index for a value present here, which holds only as long
 * as edits keep that order.
 */
public static final int[] n = { 2130968656, 2130968666, 2130968667, 2130968669, 2130968670, 2130968671, 2130969165, 2130969166, 2130969389, 2130969453, 2130969825, 2130969826 };
/**
 * A is a separate field from a because Java names are case-sensitive; A has 9 entries against the
 * 8 in a, and its one lower-band value 16843065 sits at index 0.
 */
public static final int[] A = { 16843065, 2130969153, 2130969190, 2130969404, 2130969577, 2130969579, 2130969796, 2130969799, 2130969801 };
/**
 * The values 2130969571 and 2130969574 occur in J and again in f0, O1, u2, t3 and Z4; each array
 * is its own object, so editing one copy leaves the others unchanged.
 */
public static final int[] J = { 16843039, 16843040, 16843840, 2130968664, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968685, 2130968686, 2130968687, 2130969141, 2130969346, 2130969347, 2130969348, 2130969467, 2130969469, 2130969470, 2130969473, 2130969571, 2130969574 };
/**
 * f0 is one of the longer tables at 42 entries, indices 0 to 41, seven of them in the lower band.
 */
public static final int[] f0 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968790, 2130968791, 2130968795, 2130968796, 2130968798, 2130968799, 2130968800, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968813, 2130968814, 2130968815, 2130968817, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130969035, 2130969154, 2130969169, 2130969173, 2130969533, 2130969571, 2130969574, 2130969581, 2130969727, 2130969742 };
public static final int[] V0 = { 2130968789, 2130968809, 2130968810, 2130968811, 2130969568, 2130969593, 2130969594 };
public static final int[] d1 = { 2130968835, 2130968838 };
public static final int[] g1 = { 2130968836, 2130969377, 2130969569 };
/**
 * k1 has 23 entries, all in the upper band; runs such as 2130969046 through 2130969053 are
 * consecutive, while other neighbours jump by over a hundred, as from 2130969137 to 2130969393.
 */
public static final int[] k1 = { 2130968850, 2130968851, 2130968852, 2130968935, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969060, 2130969137, 2130969393, 2130969540, 2130969542, 2130969627, 2130969768, 2130969770, 2130969771, 2130969778, 2130969782 };
public static final int[] I1 = { 2130969252, 2130969253 };
public static final int[] L1 = { 2130968677, 2130968678 };
public static final int[] O1 = { 16842766, 2130968664, 2130968665, 2130968692, 2130969021, 2130969035, 2130969067, 2130969072, 2130969078, 2130969079, 2130969080, 2130969082, 2130969086, 2130969087, 2130969088, 2130969154, 2130969167, 2130969392, 2130969506, 2130969533, 2130969571, 2130969574, 2130969581, 2130969817 };
/**
 * e2 holds one value, equal to L1[0]; in the same way K3 repeats g1[1], while M3 is a single-entry
 * array whose value appears in no other array.
 */
public static final int[] e2 = { 2130968677 };
public static final int[] g2 = { 2130969226, 2130969324 };
public static final int[] j2 = { 16843017, 16843264, 2130969138 };
public static final int[] n2 = { 2130969188, 2130969192 };
public static final int[] q2 = { 16843296, 2130969590, 2130969591 };
public static final int[] u2 = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665, 2130968945, 2130969021, 2130969168, 2130969170, 2130969171, 2130969172, 2130969174, 2130969175, 2130969533, 2130969571, 2130969574, 2130969628, 2130969629 };
/**
 * O2 shares 2130969568 and 2130969594 with V0 but starts with 2130968788, one below the first
 * value of V0, 2130968789.
 */
public static final int[] O2 = { 2130968788, 2130969568, 2130969594 };
public static final int[] S2 = { 16843277, 2130968970, 2130968971, 2130968972, 2130968973, 2130969452, 2130969516, 2130969851, 2130969852, 2130969853 };
public static final int[] b3 = { 16843191, 16843192, 16843193, 16843194, 2130969203, 2130969218, 2130969219, 2130969227, 2130969228, 2130969232 };
public static final int[] m3 = { 2130968742, 2130968782, 2130969818 };
/**
 * q3 is m3 without its middle value 2130968782, so 2130969818 sits at index 2 in m3 but at index 1
 * in q3.
 */
public static final int[] q3 = { 2130968742, 2130969818 };
public static final int[] t3 = { 2130969571, 2130969574 };
/**
 * w3 and A3 differ only at index 0, 16843958 against 16842804, and share their last two values.
 */
public static final int[] w3 = { 16843958, 16844159, 2130969323 };
public static final int[] A3 = { 16842804, 16844159, 2130969323 };
public static final int[] E3 = { 2130969342, 2130969344, 2130969446, 2130969637, 2130969769 };
public static final int[] K3 = { 2130969377 };
public static final int[] M3 = { 2130968684 };
public static final int[] O3 = { 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950 };
public static final int[] Z3 = { 16843039, 2130968615, 2130968634, 2130968661, 2130968664, 2130968665, 2130969021, 2130969387 };
/**
 * i4 has 26 entries climbing by one from 2130969650 to 2130969671, then 2130969673, 2130969675,
 * 2130969676 and 2130969677; 2130969672 and 2130969674 are absent, so position equals value minus
 * 2130969650 only up to index 21.
 */
public static final int[] i4 = { 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969673, 2130969675, 2130969676, 2130969677 };
/**
 * J4 has 16 entries, twelve in the lower band, more than any other array, ending that band with
 * 16844165 before its four upper-band values.
 */
public static final int[] J4 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969126, 2130969135, 2130969682, 2130969737 };
public static final int[] X4 = { 2130969732 };
/**
 * Z4 is the largest table at 67 entries, so valid indices run from 0 to 66 and any index outside
 * that range throws ArrayIndexOutOfBoundsException on access.
 */
public static final int[] Z4 = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969045, 2130969149, 2130969150, 2130969151, 2130969152, 2130969159, 2130969160, 2130969161, 2130969162, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969490, 2130969491, 2130969492, 2130969502, 2130969503, 2130969504, 2130969571, 2130969574, 2130969613, 2130969614, 2130969615, 2130969616, 2130969617, 2130969641, 2130969642, 2130969643 };
/**
 * n6 starts with 16842804, the same first value as f0 and A3, followed by two consecutive
 * upper-band values.
 */
public static final int[] n6 = { 16842804, 2130969033, 2130969034 };
}
