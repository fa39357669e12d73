/*
 * Holds an empty constructor and an empty RequestQuery test method.
 */
package jp.co.ixdavan.gcm.ncmb.test;

public class NCMBServiceLapperTest {

    public NCMBServiceLapperTest() {
    }

    //テストコード
    public void TestRequestQuery() {
    }

}
