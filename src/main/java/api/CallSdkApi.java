/*
 * Marker interface: it adds no members to what it inherits from BaseApi.
 */
package api;

public interface CallSdkApi extends BaseApi {

}
