// Stand-in for the QQ open SDK entry (com.tencent.tauth.Tencent): the project only declares a field of this type
// and never creates one, so no member is needed.
package com.tencent.tauth;

public class Tencent {
}
