/*
 * Declares a service interface that has no endpoints.
 */
package com.lanvedex.seller.data.service

interface InformationService
