/*
 * Response whose data part is typed Object, so no shape is imposed on it.
 */
package entity;

import model.ApiResponse;

public class ResultResponse extends ApiResponse<Object> {
}
