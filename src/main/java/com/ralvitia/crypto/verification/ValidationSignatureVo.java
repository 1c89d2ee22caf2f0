/*
 * Lists the possible results of checking a signature, including an unsigned document.
 */
package com.ralvitia.crypto.verification;

enum ValidationSignatureVo
    {
    	VALIDATION_OK, VALIDATION_NOK, VALIDATION_SIGNED_HASH_NOK, VALIDATION_SIGNED_PROPERTIES_NOK, UNSIGNED_DOCUMENT
    }
